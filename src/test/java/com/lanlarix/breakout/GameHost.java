package com.lanlarix.breakout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test helper that does the host's part: builds the next screen from a started intent, runs the
 * game surface's callbacks as a device would, and waits for the game threads.
 */
final class GameHost {

	private GameHost() {
	}

	/** A fresh process: the StoreHelper singleton starts anew. */
	static void newProcess() throws Exception {
		Field instance = StoreHelper.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Builds and shows the activity that the given one started last. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** The text of a level list's row (LevelMenuActivity and UserLevelActivity share the row layout). */
	static TextView row(Activity list, int index) {
		return ((ViewGroup) list.findViewById(R.id.level_menu_layout)).getChildAt(index).findViewById(R.id.item_text_view);
	}

	/** Taps a level list's row, as a player does: the whole row takes the click. */
	static void tapRow(Activity list, int index) {
		((View) row(list, index).getParent()).performClick();
	}

	static GameView gameView(Activity game) {
		return (GameView) ((ViewGroup) game.findViewById(R.id.layout_game_layout)).getChildAt(0);
	}

	static ShadowSurfaceView.FakeSurfaceHolder holder(GameView view) {
		return shadowOf(view).getFakeSurfaceHolder();
	}

	/** The window shows: layout runs, then the surface is created and the game thread starts. */
	static GameView showSurface(Activity game) {
		idle();
		GameView view = gameView(game);
		for (SurfaceHolder.Callback callback : holder(view).getCallbacks()) {
			callback.surfaceCreated(holder(view));
		}
		return view;
	}

	static void hideSurface(GameView view) {
		for (SurfaceHolder.Callback callback : holder(view).getCallbacks()) {
			callback.surfaceDestroyed(holder(view));
		}
	}

	static FieldController field(GameView view) throws Exception {
		Field field = GameView.class.getDeclaredField("mFieldController");
		field.setAccessible(true);
		return (FieldController) field.get(view);
	}

	static boolean moving(GameView view) throws Exception {
		Field moving = GameView.class.getDeclaredField("isMoveing");
		moving.setAccessible(true);
		return moving.getBoolean(view);
	}

	/** Shows the surface and waits for the game thread to build the field. */
	static GameView play(Activity game) throws Exception {
		GameView view = showSurface(game);
		waitFor("the field", () -> get(() -> field(view)) != null);
		return view;
	}

	/** One key press, then waits until the hero stands still again. */
	static void press(Activity game, int keyCode) throws Exception {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		GameView view = gameView(game);
		waitFor("the move to end", () -> !get(() -> moving(view)));
	}

	static void touch(View pad, int action, float x, float y) {
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Codes of a field, one string a row. */
	static int[][] field(String... rows) {
		int[][] field = new int[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			field[i] = Arrays.stream(rows[i].trim().split(" +")).mapToInt(Integer::parseInt).toArray();
		}
		return field;
	}

	/** A game left unfinished with this field, hero and bag; the main menu reopens it. */
	static GameActivity resumeSaved(int[][] field, int x, int y, ItemHolder bag) {
		StoreHelper.getInstance().setStoreData(field, x, y, field.length, field[0].length, -1, -1, bag);
		Activity menu = Robolectric.buildActivity(SeasonMenuActivity.class).setup().get();
		return next(menu, GameActivity.class).get();
	}

	/** Starts the level server stand-in as the README says, and waits until it listens. */
	static Process startLevelServer() throws IOException {
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LevelServer.java")
				.redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		if (line == null || !line.startsWith("level server")) {
			server.destroy();
			throw new IOException("the level server did not start: " + line);
		}
		return server;
	}

	/** Sends a request to the level server as a test's own client; returns the answer. */
	static String request(String list, String method, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/breakout/" + list).openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static final ComponentName TWITTER = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");

	/** Installs a Twitter app's share activity, as a device would have it. */
	static void installTwitter(Context context) throws Exception {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("text/plain");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(TWITTER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(TWITTER, filter);
	}

	interface Getter<T> {
		T get() throws Exception;
	}

	static <T> T get(Getter<T> getter) {
		try {
			return getter.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, failing after five seconds. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}
}
