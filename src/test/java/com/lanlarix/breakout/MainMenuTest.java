/*
 * Tests the main menu's side jobs on a SeasonMenuActivity built fresh after GameHost.newProcess.
 * The vibration icon's drawable resource tells the vibration state. The secret-code dialog is
 * reached by holding that icon while Robolectric's system clock is moved forward. Sharing and
 * donating are checked by the intent the menu starts or the toast it shows.
 */
package com.lanlarix.breakout;

import static com.lanlarix.breakout.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The main menu's own jobs: vibration, secret codes, tell friends and donate. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanlarix.breakout") // the menu's hold is timed by the test's clock
public class MainMenuTest {

	private ActivityController<SeasonMenuActivity> menu;

	@Before
	public void setUp() throws Exception {
		newProcess();
		menu = Robolectric.buildActivity(SeasonMenuActivity.class).setup();
	}

	private int vibrateIcon() {
		ImageView icon = menu.get().findViewById(R.id.vibrate_indicatir_view);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void vibrationSwitchesAndIsKept() throws Exception {
		// Vibration is on by default; one tap turns both the icon and StoreHelper's flag off.
		assertEquals(R.drawable.ic_vibrate_on, vibrateIcon());
		menu.get().findViewById(R.id.vibrate_indicatir_view).performClick();
		assertEquals(R.drawable.ic_vibrate_off, vibrateIcon());
		assertFalse(StoreHelper.getInstance().doVibrate());
		menu.pause().stop().destroy();

		// After a new process and a new menu the off state is read back, so the choice is stored
		// beyond the StoreHelper singleton.
		newProcess();
		menu = Robolectric.buildActivity(SeasonMenuActivity.class).setup();
		assertEquals(R.drawable.ic_vibrate_off, vibrateIcon());
		assertFalse(StoreHelper.getInstance().doVibrate());
		menu.get().findViewById(R.id.vibrate_indicatir_view).performClick();
		assertEquals(R.drawable.ic_vibrate_on, vibrateIcon());
		assertTrue(StoreHelper.getInstance().doVibrate());
	}

	/**
	 * Presses the icon, moves the clock forward by the given time and releases; idle then runs
	 * whatever the release posted.
	 */
	private void hold(long millis) {
		View icon = menu.get().findViewById(R.id.vibrate_indicatir_view);
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	private void enterCode(String code) {
		// Resetting first makes getLatestDialog return only a dialog that this hold opened.
		ShadowDialog.reset();
		hold(5100);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void secretCodes() {
		// A four-second hold opens no dialog, while enterCode's 5.1 seconds does.
		hold(4000);
		assertNull(ShadowDialog.getLatestDialog());

		// Each code is typed into the dialog's EditText and confirmed. mkteston marks level 1049
		// completed and all levels done, and mktestoff undoes the first.
		enterCode("mkteston");
		assertTrue(PrefHelper.isCompleted(menu.get(), "1049"));
		assertTrue(PrefHelper.isAllDone(menu.get()));
		enterCode("mktestoff");
		assertFalse(PrefHelper.isCompleted(menu.get(), "1049"));
		enterCode("mkdevon");
		assertTrue(StoreHelper.getInstance().isDevModeOn());
		enterCode("mkdevoff");
		assertFalse(StoreHelper.getInstance().isDevModeOn());

		// An unknown code leaves the downloaded level names as they were; mkclear empties them.
		PrefHelper.addDownloadedLevelNames(menu.get(), "1,Maze;");
		enterCode("something");
		assertEquals("1,Maze;", PrefHelper.getDownloadedLevelNames(menu.get()));
		enterCode("mkclear");
		assertEquals("", PrefHelper.getDownloadedLevelNames(menu.get()));
	}

	@Test
	public void tellFriendsNeedsTheTwitterApp() throws Exception {
		// Without a Twitter share activity the menu toasts and starts nothing. Once one is
		// installed, the intent goes to it with text naming the game in quotes.
		menu.get().findViewById(R.id.twitter_button).performClick();
		assertEquals("Native Twitter app not found.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu.get()).getNextStartedActivity());

		installTwitter(menu.get());
		menu.get().findViewById(R.id.twitter_button).performClick();
		Intent tweet = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals(TWITTER, tweet.getComponent());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("\"Break out\""));
	}

	@Test
	public void donateOpensTheDonatePage() {
		// Donate starts an ACTION_VIEW intent on a PayPal page.
		menu.get().findViewById(R.id.donate_button).performClick();
		Intent donate = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, donate.getAction());
		assertTrue(donate.getDataString().startsWith("https://www.paypal.com/"));
	}
}
