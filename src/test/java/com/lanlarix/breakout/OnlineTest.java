package com.lanlarix.breakout;

import static com.lanlarix.breakout.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Publishing and playing player-made and developer levels against the level server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	private Process server;
	private ActivityController<SeasonMenuActivity> menu;

	@Before
	public void setUp() throws Exception {
		newProcess();
		server = startLevelServer();
		menu = Robolectric.buildActivity(SeasonMenuActivity.class).setup();
	}

	@After
	public void stopServer() throws Exception {
		// Waiting for the process to end means the next test's server starts only after this one
		// is gone.
		server.destroy();
		server.waitFor();
	}

	/** An editor field: wall, the start at 24, 24 and the finish one cell to its right. */
	private static int[][] editorField() {
		int[][] field = new int[50][50];
		for (int[] row : field) {
			java.util.Arrays.fill(row, 101);
		}
		field[24][24] = 114;
		field[24][25] = 111;
		return field;
	}

	/**
	 * Builds a POST form body: a name made unique by System.nanoTime, then 50;50; and 2500 codes
	 * with x in the outer loop. The start is at x 0, y 0 and the finish at x 1, y 0, so playRow's
	 * single right step wins.
	 */
	private static String levelData() {
		StringBuilder data = new StringBuilder("level_name=Level_" + System.nanoTime() + "&level_data=50;50;");
		for (int x = 0; x < 50; x++)
			for (int y = 0; y < 50; y++)
				data.append(x == 0 && y == 0 ? 114 : x == 1 && y == 0 ? 111 : 101).append(';');
		return data.toString();
	}

	/**
	 * Sets the name, clicks the given publish button and waits for the status to begin with "Thank
	 * you!"; only then is tell friends visible.
	 */
	private static void publish(Activity publisher, int button, String name) throws Exception {
		((EditText) publisher.findViewById(R.id.publish_layout_level_name)).setText(name);
		publisher.findViewById(button).performClick();
		TextView status = publisher.findViewById(R.id.publish_layout_level_status_text);
		waitFor("the answer", () -> status.getText().toString().startsWith("Thank you!"));
		assertEquals(View.VISIBLE, publisher.findViewById(R.id.tell_friends_button).getVisibility());
	}

	@Test
	public void publishUploadsTheEditorField() throws Exception {
		// The publisher uploads the field the editor stored. Before any upload it hides tell
		// friends, and with dev mode off it hides the developer button.
		PrefHelper.saveEditorField(menu.get(), editorField());
		ActivityController<PublishLevelActivity> publisher = Robolectric.buildActivity(PublishLevelActivity.class).setup();
		assertEquals(View.GONE, publisher.get().findViewById(R.id.tell_friends_button).getVisibility());
		assertEquals(View.GONE, publisher.get().findViewById(R.id.publish_layout_level_dev_publish).getVisibility());
		publish(publisher.get(), R.id.publish_layout_level_publish_button, " My Level ");
		// The name is sent trimmed, with its inner space turned into an underscore. The list
		// answer starts with ok and gives id and name for each level, each ended by a semicolon.
		assertEquals("ok1,My_Level;", request("breakout.php?page=1&count=50", "GET", null));
		publisher.get().findViewById(R.id.tell_friends_button).performClick();
		assertEquals("Native Twitter app not found.", ShadowToast.getTextOfLatestToast());

		// The developer button's visibility is set on resume, so the test pauses and resumes after
		// turning dev mode on. That upload lands in the admin list.
		StoreHelper.getInstance().setDevModeOn(true);
		publisher.pause().resume();
		assertEquals(View.VISIBLE, publisher.get().findViewById(R.id.publish_layout_level_dev_publish).getVisibility());
		publish(publisher.get(), R.id.publish_layout_level_dev_publish, "Dev Level");
		assertEquals("ok1,Dev_Level;", request("breakout_admin.php?page=1&count=50", "GET", null));

		// With a Twitter share activity installed, tell friends sends text naming the last
		// published level in quotes and finishes the publisher.
		installTwitter(publisher.get());
		publisher.get().findViewById(R.id.tell_friends_button).performClick();
		Intent tweet = shadowOf(publisher.get()).getNextStartedActivity();
		assertEquals(TWITTER, tweet.getComponent());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("\"Dev Level\""));
		assertTrue(publisher.get().isFinishing());
	}

	@Test
	public void levelNameRules() {
		Activity publisher = Robolectric.buildActivity(PublishLevelActivity.class).setup().get();
		// Each rejected name shows its toast and leaves the button enabled, so no upload began.
		// Names with semicolons, commas, underscores or line breaks are refused, as are a
		// too-short name and one of 21 characters.
		Button button = publisher.findViewById(R.id.publish_layout_level_publish_button);
		String[][] names = {
				{ "bad;name", "It is not allowed" }, { "bad,name", "It is not allowed" },
				{ "bad_name", "It is not allowed" }, { "bad\nname", "It is not allowed" },
				{ "a b c ", "Level name must be at least 4 symbols." },
				{ "twenty-one characters", "Level name is too long." } };
		for (String[] name : names) {
			((EditText) publisher.findViewById(R.id.publish_layout_level_name)).setText(name[0]);
			button.performClick();
			assertTrue(name[0], ShadowToast.getTextOfLatestToast().startsWith(name[1]));
			assertTrue(button.isEnabled());
		}
	}

	@Test
	public void publicLevelKeepsTheEditorsColumnOrder() throws Exception {
		int[][] field = editorField();
		field[3][40] = 118;
		PrefHelper.saveEditorField(menu.get(), field);
		publish(Robolectric.buildActivity(PublishLevelActivity.class).setup().get(),
				R.id.publish_layout_level_publish_button, "Order");
		// substring(2) drops the ok prefix from the server's answer, leaving the level data that
		// loadPublicData reads.
		StoreHelper.getInstance().setPublicLevel(request("breakout.php?id=1", "GET", null).substring(2));
		DataController data = new DataController(RuntimeEnvironment.getApplication());
		data.loadPublicData();
		// The cell set as field[3][40] reads back at x 40, y 3, while its mirror at x 3, y 40 is
		// still wall. So the upload and the read keep rows and columns apart.
		assertEquals(24, data.mStartX);
		assertEquals(24, data.mStartY);
		assertEquals(111, data.getDataByIndex(25, 24));
		assertEquals(118, data.getDataByIndex(40, 3));
		assertEquals(101, data.getDataByIndex(3, 40));
	}

	/**
	 * Taps a main-menu tile and builds the UserLevelActivity it starts.
	 */
	private ActivityController<UserLevelActivity> openList(int tile) {
		menu.get().findViewById(tile).performClick();
		return next(menu.get(), UserLevelActivity.class);
	}

	/**
	 * The update button stays disabled while a request runs, so it turning enabled marks the end
	 * of the request the tapped button began.
	 */
	private static void tap(Activity list, int button) throws Exception {
		Button update = list.findViewById(R.id.button_update_list);
		list.findViewById(button).performClick();
		waitFor("the answer", update::isEnabled);
	}

	private static int rows(Activity list) {
		return ((ViewGroup) list.findViewById(R.id.level_menu_layout)).getChildCount();
	}

	/** Taps the row, plays the downloaded level (start, then the finish to its right) and returns. */
	private static void playRow(ActivityController<UserLevelActivity> list, int index) throws Exception {
		// The level downloads after the tap, so the test polls until the list has started the
		// game.
		tapRow(list.get(), index);
		waitFor("the level", () -> shadowOf(list.get()).peekNextStartedActivity() != null);
		GameActivity game = next(list.get(), GameActivity.class).get();
		GameView view = play(game);
		press(game, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the finish", game::isFinishing);
		hideSurface(view);
		// Pausing and resuming lets the list redraw, so the played row shows as done.
		list.pause().resume();
	}

	@Test
	public void playerLevelsPageAndPlay() throws Exception {
		// 51 levels make one full page of 50 and a second page of one.
		for (int i = 0; i < 51; i++) {
			request("breakout.php", "POST", levelData());
		}
		ActivityController<UserLevelActivity> list = openList(R.id.season_user_levels);
		// The list shows nothing until Update is tapped, and Prev on the first page only toasts.
		assertEquals(0, rows(list.get()));
		tap(list.get(), R.id.button_prev_page);
		assertEquals("These are the last levels.", ShadowToast.getTextOfLatestToast());
		tap(list.get(), R.id.button_update_list);
		assertEquals(50, rows(list.get()));
		tap(list.get(), R.id.button_next_page);
		assertEquals(1, rows(list.get()));
		// Next past the last page toasts and keeps the shown page.
		tap(list.get(), R.id.button_next_page);
		assertEquals("No more levels.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(list.get()));

		playRow(list, 0);
		// Finishing the downloaded level records it under a p_ key and gives its row the done
		// background. The first page's first row keeps the normal one.
		assertTrue(PrefHelper.isCompleted(list.get(), "p_1"));
		assertEquals(R.drawable.back_level_text_d, shadowOf(row(list.get(), 0).getBackground()).getCreatedFromResId());

		tap(list.get(), R.id.button_prev_page);
		assertEquals(50, rows(list.get()));
		assertEquals(R.drawable.back_level_text_n, shadowOf(row(list.get(), 0).getBackground()).getCreatedFromResId());
		list.pause().stop().destroy();
		// A reopened list shows its 50 rows at once, without an update.
		assertEquals(50, rows(openList(R.id.season_user_levels).get()));
	}

	@Test
	public void developerLevelsHaveTheirOwnList() throws Exception {
		// The developer list reads the admin endpoint and shows its own top image. A level posted
		// there does not reach the players' list, which stays empty.
		request("breakout_admin.php", "POST", levelData());
		ActivityController<UserLevelActivity> list = openList(R.id.season_dev);
		ImageView top = list.get().findViewById(R.id.view_level_top_image);
		assertEquals(R.drawable.ic_season_dev, shadowOf(top.getDrawable()).getCreatedFromResId());
		tap(list.get(), R.id.button_update_list);
		assertEquals(1, rows(list.get()));
		playRow(list, 0);
		assertEquals(R.drawable.back_level_text_d, shadowOf(row(list.get(), 0).getBackground()).getCreatedFromResId());

		menu.pause().resume();
		ActivityController<UserLevelActivity> players = openList(R.id.season_user_levels);
		assertEquals(0, rows(players.get()));
	}

	@Test
	public void aLevelTheServerLacksIsNotFound() throws Exception {
		// A stored downloaded name makes the row show without asking the server. Tapping it
		// fetches a level the server lacks, so the list toasts and starts nothing.
		PrefHelper.addDownloadedLevelNames(menu.get(), "99,Gone;");
		ActivityController<UserLevelActivity> list = openList(R.id.season_user_levels);
		tapRow(list.get(), 0);
		waitFor("the answer", () -> "Level not found.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(list.get()).getNextStartedActivity());
	}

	@Test
	public void serverDownSaysNetworkError() throws Exception {
		// With the server stopped, both the publish and the list update end in the network error
		// toast, and the publish button is enabled again.
		stopServer();
		Context context = menu.get();
		PrefHelper.saveEditorField(context, editorField());
		Activity publisher = Robolectric.buildActivity(PublishLevelActivity.class).setup().get();
		Button button = publisher.findViewById(R.id.publish_layout_level_publish_button);
		((EditText) publisher.findViewById(R.id.publish_layout_level_name)).setText("Good name");
		button.performClick();
		waitFor("the answer", button::isEnabled);
		assertEquals("Network Error. Try again later.", ShadowToast.getTextOfLatestToast());

		Activity list = openList(R.id.season_user_levels).get();
		tap(list, R.id.button_update_list);
		assertEquals("Network Error. Try again later.", ShadowToast.getTextOfLatestToast());
	}
}
