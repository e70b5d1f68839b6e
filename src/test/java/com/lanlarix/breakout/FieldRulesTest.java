/*
 * Checks the field's rules both by playing through GameView and by calling DataController
 * directly. The play tests store a field with GameHost.resumeSaved, which the main menu reopens as
 * an unfinished game. They then press keys one at a time and read cells from the very array they
 * passed in, so the game's changes show up there. Moves and the landmine's blast finish on other
 * threads, so the tests wait with waitFor and short sleeps before asserting. The last test drives
 * ItemBagController alone against the bag's TextViews.
 */
package com.lanlarix.breakout;

import static com.lanlarix.breakout.GameHost.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The field's rules as GameController and DataController have them, and the bag that shows them. */
@RunWith(RobolectricTestRunner.class)
public class FieldRulesTest {

	private static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

	@Before
	public void setUp() throws Exception {
		// Every test starts from a fresh StoreHelper with a selected level and its file set before
		// any game is built. s1l0.owm is also the file levelFileReading loads.
		newProcess();
		StoreHelper.getInstance().setSelectedLevel("1001");
		StoreHelper.getInstance().setSelectedFileName("s1l0.owm");
	}

	private static String bag(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void itemsDoorsWaterTrapsAndTheLandmine() throws Exception {
		// Row 2 is the hero's path from x 0, laid out to match the inline comments below. The
		// cells above and below x 13 hold water and the landmine, and the finish sits at x 15 in
		// the last row.
		int[][] field = field(
				"101 101 101 101 101 101 101 101 101 101 101 101 101 101 101 101 101",
				"101 101 101 101 101 101 101 101 101 101 101 101 101 112 101 101 101",
				"100 107 102 117 102 117 101 104 108 113 112 115 106 116 110 101 101",
				"101 101 101 101 101 101 101 101 101 101 101 101 101 118 101 101 101",
				"101 101 101 101 101 101 101 101 101 101 101 101 101 101 101 111 101");
		// The hero starts at x 0, y 2 with an empty bag.
		GameActivity game = resumeSaved(field, 0, 2, new ItemHolder());
		GameView view = play(game);
		TextView bombs = game.findViewById(R.id.item_bag_layout_dinamite);

		// Each press moves at most one cell. Picking up the bomb shows x1 in the colour used for a
		// count above zero.
		press(game, RIGHT);
		waitFor("a bomb in the bag", () -> "x1".equals(bombs.getText().toString()));
		assertEquals(Color.parseColor("#95b095"), bombs.getCurrentTextColor());
		press(game, RIGHT); // the rock takes the bomb
		waitFor("the bag", () -> "x0".equals(bombs.getText().toString()));
		assertEquals(Color.parseColor("#c9acac"), bombs.getCurrentTextColor());
		press(game, RIGHT);
		press(game, RIGHT); // no bomb left: the rock takes the TNT
		waitFor("the bag", () -> "x0".equals(bag(game, R.id.item_bag_layout_tnt)));
		press(game, RIGHT);
		press(game, RIGHT); // the wall takes the TNT
		// Spending the TNT on the wall still leaves the hero stopped at x 6, so destX tells where
		// each move ended.
		assertEquals(6, field(view).destX);
		press(game, RIGHT);
		press(game, RIGHT); // the red key opens the red door
		assertEquals(8, field(view).destX);
		// The opened red door becomes the empty code 100 in the test's own array.
		assertEquals(100, field[2][8]);
		waitFor("the bag", () -> "x0".equals(bag(game, R.id.item_bag_layout_key_red)));
		press(game, RIGHT);
		press(game, RIGHT); // scuba lets the hero into water
		assertEquals(10, field(view).destX);
		// Water keeps its code 112 while the hero stands in it.
		assertEquals(112, field[2][10]);
		press(game, RIGHT);
		press(game, RIGHT); // the trap turns to wall behind the hero
		assertEquals(101, field[2][11]);
		waitFor("a yellow key", () -> "x1".equals(bag(game, R.id.item_bag_layout_key_yellow)));
		press(game, RIGHT); // the trap empties the bag
		waitFor("an empty bag", () -> "x0".equals(bag(game, R.id.item_bag_layout_key_yellow)));
		// The trap took the scuba as well. So neither the yellow door at x 14 nor the water above
		// at y 1 lets the hero pass, and it stays at x 13, y 2.
		assertEquals("x0", bag(game, R.id.item_bag_layout_scube));
		press(game, RIGHT); // no key for the yellow door
		press(game, KeyEvent.KEYCODE_DPAD_UP); // no scuba for the water
		assertEquals(13, field(view).destX);
		assertEquals(2, field(view).destY);

		press(game, KeyEvent.KEYCODE_DPAD_DOWN); // the landmine
		assertEquals(3, field(view).destY);
		// The blast spreads over time: the test waits until three of its cells are cleared, then
		// sleeps so the rest can finish.
		waitFor("the blast", () -> field[2][14] == 100 && field[4][11] == 100 && field[2][11] == 100);
		Thread.sleep(400);
		// With the mine at x 13, y 3, every cell up to two away in each direction turns to 100
		// except the water and the finish. Cells three away, at y 0, x 10 and x 16, keep their
		// wall.
		assertEquals(112, field[1][13]);
		assertEquals(111, field[4][15]);
		assertEquals(100, field[1][15]);
		assertEquals(101, field[2][16]);
		assertEquals(101, field[0][13]);
		assertEquals(101, field[3][10]);
		hideSurface(view);
	}

	@Test
	public void levelFileReading() {
		DataController data = new DataController(RuntimeEnvironment.getApplication());
		// s1l0.owm holds one row of three cells, with the start at 0, 0 and the finish at x 2.
		assertTrue(data.loadData("s1l0.owm"));
		assertEquals(1, data.getRowCount());
		assertEquals(3, data.getColCount());
		assertEquals(0, data.mStartX);
		assertEquals(0, data.mStartY);
		assertEquals(DataConstants.CUBE_EMPTY, data.getDataByIndex(0, 0));
		assertEquals(DataConstants.CUBE_FINISH, data.getDataByIndex(2, 0));
		// outside the field is wall
		assertEquals(DataConstants.CUBE_WALL, data.getDataByIndex(3, 0));
		assertEquals(DataConstants.CUBE_WALL, data.getDataByIndex(0, -1));

		// A failed load returns false and keeps the field loaded before it, still three columns
		// wide.
		assertFalse(data.loadData("no_such_level.owm"));
		assertEquals(3, data.getColCount());
	}

	@Test
	public void theFieldsEdgeBlocksTheHero() throws Exception {
		// A two-cell field with the hero at 0, 0: moves off the left and top edges are refused, as
		// into wall.
		GameActivity game = resumeSaved(field("100 111"), 0, 0, new ItemHolder());
		GameView view = play(game);
		press(game, KeyEvent.KEYCODE_DPAD_LEFT);
		press(game, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, field(view).destX);
		assertEquals(0, field(view).destY);
		hideSurface(view);
	}

	@Test
	public void blastAtTheCornerClearsOnlyTheField() throws Exception {
		// The mine sits at the corner, so most of its blast square lies outside this 3 by 3 field.
		// The call clears only the cells inside, keeps the water and the finish, and does not fail
		// on the rest.
		int[][] field = field("118 101 101", "101 112 101", "101 101 111");
		DataController data = new DataController(RuntimeEnvironment.getApplication());
		data.setData(field, 3, 3);
		data.blowUpLandMine(0, 0);
		// The clearing ends some time after the call returns, so the test sleeps before reading.
		Thread.sleep(600);
		assertArrayEquals(new int[] { 100, 100, 100 }, field[0]);
		assertArrayEquals(new int[] { 100, 112, 100 }, field[1]);
		assertArrayEquals(new int[] { 100, 100, 111 }, field[2]);
	}

	@Test
	public void bagCountsShowInColour() {
		GameActivity game = org.robolectric.Robolectric.buildActivity(GameActivity.class).setup().get();
		// The controller is built on the activity's own bag layout, so it writes into the
		// TextViews the test reads.
		ItemBagController bag = new ItemBagController((LinearLayout) game.findViewById(R.id.item_bag_layout), 35);
		TextView tnt = game.findViewById(R.id.item_bag_layout_tnt);
		bag.addItem(117);
		bag.addItem(117);
		// An unknown code such as 999 changes no count.
		bag.addItem(999);
		assertEquals("x2", tnt.getText().toString());
		bag.removeItem(117);
		assertEquals("x1", tnt.getText().toString());
		assertEquals(Color.parseColor("#95b095"), tnt.getCurrentTextColor());
		// removeAllItems sets every shown count to x0 in the zero colour, including the red key
		// added just before.
		bag.addItem(104);
		bag.removeAllItems();
		assertEquals("x0", tnt.getText().toString());
		assertEquals("x0", bag(game, R.id.item_bag_layout_key_red));
		assertEquals(Color.parseColor("#c9acac"), tnt.getCurrentTextColor());
	}
}
