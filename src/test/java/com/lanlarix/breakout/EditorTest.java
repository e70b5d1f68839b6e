/*
 * Drives the level editor through Robolectric, starting from the main menu's editor tile. Each
 * test builds the menu, opens the editor as the started GameActivity, and shows its surface with
 * GameHost.play. It then steers the hero with key presses while painting with the palette. Cells
 * are read straight from the FieldController's data. That array is indexed [y][x] while
 * getDataByIndex takes (x, y), so field[24][26] and getDataByIndex(26, 24) name the same cell.
 * Before moving on from a screen, the test destroys its surface with hideSurface. The last two
 * tests check the publish dialog and PrefHelper's store of the editor field on their own.
 */
package com.lanlarix.breakout;

import static com.lanlarix.breakout.GameHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The level editor and its try run, from the main menu's editor tile. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	private static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

	private ActivityController<SeasonMenuActivity> menu;

	@Before
	public void setUp() throws Exception {
		// Clears the StoreHelper singleton so that state from an earlier test, such as editor
		// mode, does not carry into this one.
		newProcess();
		menu = Robolectric.buildActivity(SeasonMenuActivity.class).setup();
	}

	/**
	 * The click only starts an intent; next builds that GameActivity and fails if any other screen
	 * was started.
	 */
	private ActivityController<GameActivity> openEditor() {
		menu.get().findViewById(R.id.season_level_editor).performClick();
		return next(menu.get(), GameActivity.class);
	}

	/** Picks the palette's item at this index (0 empty, 15 finish). */
	private static void pick(Activity editor, int index) {
		((ViewGroup) editor.findViewById(R.id.item_bag_editor_layout)).getChildAt(index).performClick();
	}

	/**
	 * The menu key opens the options dialog, and this returns one of its buttons; the assertion
	 * makes sure the latest dialog is the editor's menu.
	 */
	private static View menuButton(Activity editor, int id) {
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(ShadowDialog.getLatestDialog() instanceof EditorMenuOptionDialog);
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void editorPaintsSavesOnExitAndResets() throws Exception {
		ActivityController<GameActivity> editor = openEditor();
		// The editor shows the 16-item painting palette in place of the shop bar.
		assertEquals(View.VISIBLE, editor.get().findViewById(R.id.layout_item_editor_layout).getVisibility());
		assertEquals(View.GONE, editor.get().findViewById(R.id.layout_item_store_layout).getVisibility());
		assertEquals(16, ((ViewGroup) editor.get().findViewById(R.id.item_bag_editor_layout)).getChildCount());
		GameView view = play(editor.get());
		// A new editor field has 50 rows, 101 at the corner and the start code 114 at x 24, y 24,
		// where the hero stands.
		int[][] field = field(view).mDataController.getData();
		assertEquals(50, field.length);
		assertEquals(101, field[0][0]);
		assertEquals(114, field[24][24]);

		pick(editor.get(), 0);
		press(editor.get(), RIGHT); // tool off: nothing painted
		assertEquals(101, field[24][25]);
		press(editor.get(), KeyEvent.KEYCODE_DPAD_LEFT);
		// With the tool off, stepping onto x 25 left it at 101. Switching the tool on keeps the
		// start under the hero. Each later step paints the picked empty code 100 into the cell
		// stepped onto.
		editor.get().findViewById(R.id.active_edit_tool_indicator).performClick();
		assertEquals(114, field[24][24]);
		press(editor.get(), RIGHT);
		press(editor.get(), RIGHT);
		assertEquals(100, field[24][25]);
		assertEquals(100, field[24][26]);

		// Exit finishes the activity. The saved field is read only after pause, stop, the
		// surface's end and destroy have run, in the order a device takes them.
		menuButton(editor.get(), R.id.buttonMenuExit).performClick();
		assertTrue(editor.get().isFinishing());
		editor.pause().stop();
		hideSurface(view);
		editor.destroy();
		assertEquals(100, PrefHelper.getEditorField(editor.get())[24][26]);

		// Reopening the editor loads the saved field, so the painted cell at x 26 is back.
		ActivityController<GameActivity> again = openEditor();
		view = play(again.get());
		assertEquals(100, field(view).mDataController.getDataByIndex(26, 24));

		// Reset removes the stored editor data and starts a new editor, whose fresh field has 101
		// again at x 26.
		menuButton(again.get(), R.id.buttonMenuReset).performClick();
		ActivityController<GameActivity> fresh = next(again.get(), GameActivity.class);
		again.pause().stop();
		hideSurface(view);
		assertFalse(PrefHelper.isEditorData(again.get()));
		view = play(fresh.get());
		assertEquals(101, field(view).mDataController.getDataByIndex(26, 24));
		hideSurface(view);
	}

	@Test
	public void tryRunReachesTheFinishAndOffersPublishing() throws Exception {
		ActivityController<GameActivity> editor = openEditor();
		GameView view = play(editor.get());
		// Paints x 25 empty, leaves the hero standing on it, then picks the finish, which writes
		// 111 into the hero's cell at once.
		pick(editor.get(), 0);
		editor.get().findViewById(R.id.active_edit_tool_indicator).performClick();
		press(editor.get(), RIGHT);
		pick(editor.get(), 15);
		assertEquals(111, field(view).mDataController.getDataByIndex(25, 24));

		// The try run is a new GameActivity outside editor mode, with the shop bar showing and the
		// hero back on the start at x 24.
		menuButton(editor.get(), R.id.buttonMenuTry).performClick();
		ActivityController<GameActivity> tryRun = next(editor.get(), GameActivity.class);
		editor.pause().stop();
		hideSurface(view);
		assertFalse(StoreHelper.getInstance().isEditorMode());
		assertEquals(View.VISIBLE, tryRun.get().findViewById(R.id.layout_item_store_layout).getVisibility());

		view = play(tryRun.get());
		assertEquals(24, field(view).destX);
		// One step right reaches the finish. The publish dialog appears only after further looper
		// work, so the test polls for it.
		press(tryRun.get(), RIGHT);
		waitFor("the publish dialog", () -> ShadowDialog.getLatestDialog() instanceof PublishMenuOptionDialog);
		hideSurface(view);
		// Publish finishes the try run and must start PublishLevelActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.publishMenuPublish).performClick();
		assertTrue(tryRun.get().isFinishing());
		next(tryRun.get(), PublishLevelActivity.class);
	}

	@Test
	public void publishDialogExitLeaves() throws Exception {
		// The publish dialog's Exit only finishes the game; no next screen is started.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.openPublishOptionDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.publishMenuExit).performClick();
		assertTrue(game.isFinishing());
		assertNull(org.robolectric.Shadows.shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void editorFieldSavingAndReading() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		assertFalse(PrefHelper.isEditorData(context));
		// A 50 by 50 field with two set cells, one in the last row, comes back from PrefHelper
		// unchanged. Removing it clears the stored flag again.
		int[][] field = new int[50][50];
		field[3][7] = 111;
		field[49][0] = 118;
		PrefHelper.saveEditorField(context, field);
		assertTrue(PrefHelper.isEditorData(context));
		assertArrayEquals(field, PrefHelper.getEditorField(context));
		PrefHelper.removeEditorData(context);
		assertFalse(PrefHelper.isEditorData(context));
	}
}
