/*
 * Checks that the package's launcher intent opens the main menu with each of its buttons visible,
 * and that tapping season one starts the story menu. The started intent is taken from the menu's
 * shadow and used to build the story menu, which for season one shows the city jail and final run
 * stories and hides the how-to-play and Tadmor prison ones.
 */
package com.lanlarix.breakout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher's intent opens the main menu, and season one opens its stories. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchOpensMainMenuAndSeasonOneShowsItsStories() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanlarix.breakout");
		// The intent reaches the menu as it would from the launcher.
		Activity menu = Robolectric.buildActivity(SeasonMenuActivity.class, launch).setup().get();
		for (int id : new int[] { R.id.season_zero, R.id.season_one, R.id.season_two, R.id.season_dev,
				R.id.season_user_levels, R.id.season_level_editor, R.id.vibrate_indicatir_view,
				R.id.donate_button, R.id.twitter_button }) {
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		}

		menu.findViewById(R.id.season_one).performClick();
		// Robolectric does not run the started activity; getNextStartedActivity hands back its
		// intent, which the test builds by hand.
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(StoryMenuActivity.class.getName(), next.getComponent().getClassName());

		Activity stories = Robolectric.buildActivity(StoryMenuActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, stories.findViewById(R.id.story_cityJail_view).getVisibility());
		assertEquals(View.VISIBLE, stories.findViewById(R.id.story_final_view).getVisibility());
		assertEquals(View.GONE, stories.findViewById(R.id.story_how_to_play_view).getVisibility());
		assertEquals(View.GONE, stories.findViewById(R.id.story_tadmor_prison_view).getVisibility());
	}
}
