/*
 * Drives the game's menus and level screen under Robolectric the way a player would, checking
 * level unlocking, movement by keys and the touch pad, leaving and resuming a saved game, the back
 * dialog and the vibration setting. Each test starts from newProcess and a set-up main menu, then
 * uses the statically imported GameHost helpers to build the activity each click started, begin
 * play, send keys and touches, and poll with waitFor for results that arrive later. Progress is
 * read back through PrefHelper and the saved-game flag through the StoreHelper singleton, so games
 * are destroyed before those checks.
 */
package com.lanlarix.breakout;

import static com.lanlarix.breakout.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The story levels as a player runs them, from the main menu to the result. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * Main menu controller, rebuilt for every test; tests pause and resume it so it acts again on
	 * stored progress or a saved game, as leavingSavesAndTheMenuResumesTheGame shows when a resume
	 * starts GameActivity.
	 */
	private ActivityController<SeasonMenuActivity> menu;

	@Before
	public void setUp() throws Exception {
		// Runs before the menu is built, so the menu's first create and resume see the state
		// newProcess sets up.
		newProcess();
		menu = Robolectric.buildActivity(SeasonMenuActivity.class).setup();
	}

	/**
	 * Walks season one, then the city jail story, and returns the level list; each step builds the
	 * activity that the previous click started.
	 */
	private ActivityController<LevelMenuActivity> cityJail() {
		menu.get().findViewById(R.id.season_one).performClick();
		Activity stories = next(menu.get(), StoryMenuActivity.class).get();
		stories.findViewById(R.id.story_cityJail_view).performClick();
		return next(stories, LevelMenuActivity.class);
	}

	/**
	 * A row's background resource gives its state, and openness is read from a click listener on
	 * the row's parent, not on the text view itself.
	 */
	private static void assertRow(Activity levels, int index, int background, boolean open) {
		TextView row = row(levels, index);
		assertEquals(background, shadowOf(row.getBackground()).getCreatedFromResId());
		assertEquals(open, ((View) row.getParent()).hasOnClickListeners());
	}

	@Test
	public void levelListOpensLevelsInTurn() {
		ActivityController<LevelMenuActivity> levels = cityJail();
		// The story has 50 rows, from "Level 1" at index 0 to the "Escape" row at index 49.
		assertEquals(50, ((ViewGroup) levels.get().findViewById(R.id.level_menu_layout)).getChildCount());
		ImageView top = levels.get().findViewById(R.id.view_level_top_image);
		assertEquals(R.drawable.ic_story_cityjail, shadowOf(top.getDrawable()).getCreatedFromResId());
		assertEquals("Level 1", row(levels.get(), 0).getText().toString());
		assertEquals("Escape", row(levels.get(), 49).getText().toString());
		// Before any progress only row 0 is open with back_level_text_n, and row 1 is closed with
		// back_level_text_c.
		assertRow(levels.get(), 0, R.drawable.back_level_text_n, true);
		assertRow(levels.get(), 1, R.drawable.back_level_text_c, false);

		// Marking 1001 completed and cycling pause and resume redraws the list: row 0 turns to
		// back_level_text_d and stays open, row 1 opens, row 2 stays closed, so one completion
		// opens exactly one more row.
		PrefHelper.addCompleted(levels.get(), "1001");
		levels.pause().resume();
		assertRow(levels.get(), 0, R.drawable.back_level_text_d, true);
		assertRow(levels.get(), 1, R.drawable.back_level_text_n, true);
		assertRow(levels.get(), 2, R.drawable.back_level_text_c, false);
	}

	@Test
	public void playLevelToItsFinishWithKeysAndPad() throws Exception {
		ActivityController<LevelMenuActivity> levels = cityJail();
		tapRow(levels.get(), 0);
		ActivityController<GameActivity> game = next(levels.get(), GameActivity.class);
		GameView view = play(game.get());

		// One right press moves the player one cell, destX 0 to 1, without reaching the finish.
		press(game.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, field(view).destX);
		assertFalse(game.get().isFinishing());

		View pad = game.get().findViewById(R.id.layout_controll_layout);
		// A touch two pixels inside the pad's right edge keeps moving right while held; the finger
		// lifts only after the game finishes.
		touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() - 2, pad.getHeight() / 2);
		waitFor("the finish", game.get()::isFinishing);
		touch(pad, MotionEvent.ACTION_UP, pad.getWidth() - 2, pad.getHeight() / 2);
		hideSurface(view);
		// Tearing the game down before the checks means completion and the saved-state flag are
		// read after it ended; a finished level leaves no saved game.
		game.pause().stop().destroy();

		assertTrue(PrefHelper.isCompleted(levels.get(), "1001"));
		assertFalse(StoreHelper.getInstance().mIsSavedState);
		levels.pause().resume();
		assertRow(levels.get(), 0, R.drawable.back_level_text_d, true);
		assertRow(levels.get(), 1, R.drawable.back_level_text_n, true);
	}

	@Test
	public void padMovesWhileHeldAndReleaseStops() throws Exception {
		// A sixteen-cell field of "100" entries gives the pad room to run, starting at 0,0 with an
		// empty bag.
		GameActivity game = resumeSaved(field("100 100 100 100 100 100 100 100 100 100 100 100 100 100 100 100"), 0, 0, new ItemHolder());
		GameView view = play(game);
		View pad = game.findViewById(R.id.layout_controll_layout);
		touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() - 2, pad.getHeight() / 2);
		// Holding the pad must carry the player at least two cells, not one step per touch.
		waitFor("two cells", () -> get(() -> field(view)).destX >= 2);
		touch(pad, MotionEvent.ACTION_UP, pad.getWidth() - 2, pad.getHeight() / 2);
		// After release, sleeping 300 ms and reading destX again shows no further step follows;
		// stoppedAt below 15 means the player stopped before the row's last cell, index 15.
		waitFor("the stop", () -> !get(() -> moving(view)));
		int stoppedAt = field(view).destX;
		Thread.sleep(300);
		assertEquals(stoppedAt, field(view).destX);
		assertTrue(stoppedAt < 15);

		// A touch near the left edge moves back exactly one cell, for example from 4 to 3.
		touch(pad, MotionEvent.ACTION_DOWN, 2, pad.getHeight() / 2);
		waitFor("a cell left", () -> get(() -> field(view)).destX == stoppedAt - 1);
		touch(pad, MotionEvent.ACTION_UP, 2, pad.getHeight() / 2);
		waitFor("the stop", () -> !get(() -> moving(view)));
		hideSurface(view);
	}

	@Test
	public void surfaceComesBackAndPlayGoesOn() throws Exception {
		// After one right press, hiding and showing the surface, and a second press, destX is 2,
		// so position survives the surface coming back.
		GameActivity game = resumeSaved(field("100 100 100"), 0, 0, new ItemHolder());
		GameView view = play(game);
		press(game, KeyEvent.KEYCODE_DPAD_RIGHT);
		hideSurface(view);
		showSurface(game);
		press(game, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, field(view).destX);
		hideSurface(view);
	}

	@Test
	public void howToPlayAndTheFinalRun() throws Exception {
		// Season zero's how-to-play story selects s0l0.owm and, once finished, marks 1000
		// completed.
		menu.get().findViewById(R.id.season_zero).performClick();
		Activity stories = next(menu.get(), StoryMenuActivity.class).get();
		stories.findViewById(R.id.story_how_to_play_view).performClick();
		assertEquals("s0l0.owm", StoreHelper.getInstance().getSelectedFileName());
		finishLevel(next(stories, GameActivity.class).get());
		assertTrue(PrefHelper.isCompleted(stories, "1000"));

		menu.get().findViewById(R.id.season_one).performClick();
		ActivityController<StoryMenuActivity> seasonOne = next(menu.get(), StoryMenuActivity.class);
		// While closed, the final run shows final_run_close and takes no clicks.
		ImageView finalRun = seasonOne.get().findViewById(R.id.story_final_view);
		assertEquals(R.drawable.final_run_close, shadowOf(finalRun.getDrawable()).getCreatedFromResId());
		assertFalse(finalRun.hasOnClickListeners());

		// Only after these four ids are completed and the menu resumes does the final run open and
		// select s5l0.owm.
		for (String escape : new String[] { "1050", "2021", "3021", "4021" }) {
			PrefHelper.addCompleted(stories, escape);
		}
		seasonOne.pause().resume();
		finalRun = seasonOne.get().findViewById(R.id.story_final_view);
		assertEquals(R.drawable.final_run_open, shadowOf(finalRun.getDrawable()).getCreatedFromResId());
		finalRun.performClick();
		assertEquals("s5l0.owm", StoreHelper.getInstance().getSelectedFileName());
		finishLevel(next(seasonOne.get(), GameActivity.class).get());

		// Finishing the final level switches its image to final_run_done.
		seasonOne.pause().resume();
		finalRun = seasonOne.get().findViewById(R.id.story_final_view);
		assertEquals(R.drawable.final_run_done, shadowOf(finalRun.getDrawable()).getCreatedFromResId());
	}

	/** The level files' field: start, a free cell, the finish. */
	private static void finishLevel(GameActivity game) throws Exception {
		// Two right presses walk from the start over the free cell onto the finish; the wait holds
		// until the activity is finishing.
		GameView view = play(game);
		press(game, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(game, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the finish", game::isFinishing);
		hideSurface(view);
	}

	@Test
	public void backDialogExitsWithoutSavingOrRestartsAfresh() throws Exception {
		ActivityController<LevelMenuActivity> levels = cityJail();
		tapRow(levels.get(), 0);
		ActivityController<GameActivity> game = next(levels.get(), GameActivity.class);
		GameView view = play(game.get());
		press(game.get(), KeyEvent.KEYCODE_DPAD_RIGHT);

		// Back opens GameBackOptionDialog; restart starts a new GameActivity and finishes this
		// one, which is destroyed before the new one plays.
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof GameBackOptionDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonBackRestart).performClick();
		ActivityController<GameActivity> again = next(game.get(), GameActivity.class);
		assertTrue(game.get().isFinishing());
		hideSurface(view);
		game.pause().stop().destroy();
		// Restarting leaves no saved game, and the new game begins at destX 0, not at the cell
		// reached before.
		assertFalse(StoreHelper.getInstance().mIsSavedState);

		view = play(again.get());
		assertEquals(0, field(view).destX);
		press(again.get(), KeyEvent.KEYCODE_DPAD_RIGHT);

		// The menu key also brings up a dialog; its exit button finishes the game without saving
		// and without marking 1001 completed.
		again.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonBackExit).performClick();
		assertTrue(again.get().isFinishing());
		hideSurface(view);
		again.pause().stop().destroy();
		assertFalse(StoreHelper.getInstance().mIsSavedState);
		assertFalse(PrefHelper.isCompleted(levels.get(), "1001"));
	}

	@Test
	public void leavingSavesAndTheMenuResumesTheGame() throws Exception {
		// A red key goes into the bag and a five-cell saved game for 1001 and s1l0.owm is written
		// straight into the store, so the menu's resume starts it.
		ItemHolder bag = new ItemHolder();
		bag.addRedKey();
		StoreHelper.getInstance().setSelectedLevel("1001");
		StoreHelper.getInstance().setSelectedFileName("s1l0.owm");
		StoreHelper.getInstance().setStoreData(field("100 107 102 108 111"), 0, 0, 1, 5, -1, -1, bag);
		menu.pause().resume();
		ActivityController<GameActivity> game = next(menu.get(), GameActivity.class);
		GameView view = play(game.get());
		press(game.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("x1", ((TextView) game.get().findViewById(R.id.item_bag_layout_dinamite)).getText().toString());
		// Leaving by pause and stop, rather than by the finish or the dialog, sets mIsSavedState.
		game.pause().stop();
		hideSurface(view);
		game.destroy();
		assertTrue(StoreHelper.getInstance().mIsSavedState);

		// The menu resumes the saved game with its bag and destX 1; the red-key count is polled
		// because it shows up after play starts.
		menu.pause().resume();
		ActivityController<GameActivity> resumed = next(menu.get(), GameActivity.class);
		view = play(resumed.get());
		waitFor("the bag", () -> "x1".equals(((TextView) resumed.get().findViewById(R.id.item_bag_layout_key_red)).getText().toString()));
		assertEquals("x1", ((TextView) resumed.get().findViewById(R.id.item_bag_layout_dinamite)).getText().toString());
		assertEquals(1, field(view).destX);
		// Two presses reach destX 3, and a third reaches the finish of the five-cell field.
		press(resumed.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
		press(resumed.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(3, field(view).destX);
		press(resumed.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the finish", resumed.get()::isFinishing);
		hideSurface(view);
	}

	@Test
	public void vibrationFollowsTheMenuSetting() throws Exception {
		// The first click on the vibrate indicator turns vibration off, so blowing the rock does
		// not vibrate; the second turns it back on and a 50 ms vibration follows.
		Vibrator vibrator = (Vibrator) menu.get().getSystemService(Context.VIBRATOR_SERVICE);
		menu.get().findViewById(R.id.vibrate_indicatir_view).performClick();
		blowRock();
		assertFalse(shadowOf(vibrator).isVibrating());

		menu.get().findViewById(R.id.vibrate_indicatir_view).performClick();
		blowRock();
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}

	private void blowRock() throws Exception {
		// Writes a three-cell saved game and resumes the menu to start it; two right presses must
		// bring the player to destX 2.
		StoreHelper.getInstance().setStoreData(field("100 107 102"), 0, 0, 1, 3, -1, -1, new ItemHolder());
		menu.pause().resume();
		GameActivity game = next(menu.get(), GameActivity.class).get();
		GameView view = play(game);
		press(game, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(game, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, field(view).destX);
		hideSurface(view);
	}
}
