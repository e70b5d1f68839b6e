/*
 * Shows the story-selection screen for the season held in StoreHelper and sends each tapped story
 * either to LevelMenuActivity or straight into GameActivity. Every handler first records a page
 * view and then writes the chosen story into the shared StoreHelper singleton; the two
 * direct-launch entries also write a level id and file name. The layout, tracker and listeners are
 * all built in onResume, so each return to this screen re-reads the final-run progress from
 * PrefHelper. setVisibleStoryes then hides every image that does not belong to the selected
 * season. A pending saved game in StoreHelper opens GameActivity on top of the menu.
 */
package com.lanlarix.breakout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class StoryMenuActivity extends Activity   {

		/**
		 * Story ids written through StoreHelper.setSelectedStory before another activity opens; 9
		 * is not among them, so code that loops over stories cannot assume a contiguous range.
		 */
		public static final int LEVEL_FIRST = 1;
		public static final int LEVEL_SECOUND = 2;
		public static final int LEVEL_THIRD = 3;
		public static final int LEVEL_FOURTH = 4;
		/**
		 * Training and final are the two stories whose handlers open GameActivity directly; the
		 * other ids go through LevelMenuActivity.
		 */
		public static final int LEVEL_TRAINING = 5;
		public static final int LEVEL_FINAL = 6;
		public static final int LEVEL_TERMINAL = 7;
		public static final int LEVEL_CARANDIRU = 8;
		public static final int LEVEL_TADMOR = 10;
		public static final int LEVEL_ZERO_1 = 11;
		public static final int LEVEL_ZERO_2 = 12;
		public static final int LEVEL_ZERO_3 = 13;
		
		
		/**
		 * One image per story; which of them are shown depends only on the selected season.
		 */
		private ImageView mCityJail;
		private ImageView mIslandJail;
		private ImageView mUndergroundJail;
		private ImageView mUnderseaJail;
		private ImageView mFinalRun;
		private ImageView mHowToPlay;
		private ImageView mTerminalIsland;
		private ImageView mCarandiruPrison;
		private ImageView mTadmorPrison;
		
		private ImageView mLaSanteJail;
		private ImageView mRikerIslandPrison;
		private ImageView mAlcatrazPrison;
		
		/**
		 * Shared by every click handler; started on each onResume and dispatched and stopped in
		 * onDestroy.
		 */
		private GoogleAnalyticsTracker mTracker;
		
		@Override
	    protected void onResume() {
			super.onResume();
				 // Inflating the layout again yields new views, so every listener below must be
				 // attached again; listeners on the old views go away with them.
				 setContentView(R.layout.story_menu_layout);
				 
				 mTracker = GoogleAnalyticsTracker.getInstance();
				 mTracker.start("UA-XXXXXXXX-X", this);
				 
				 mHowToPlay = (ImageView)findViewById(R.id.story_how_to_play_view);
				 mHowToPlay.setOnClickListener(new View.OnClickListener() {

			            // Training skips the level list: it sets the story, level "1000" and file
			            // name itself so GameActivity has everything it reads from StoreHelper.
			            public void onClick(View v) {
			            	mTracker.trackPageView("/story_how_to");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_TRAINING);
			            	StoreHelper.getInstance().setSelectedLevel("1000");
			            	StoreHelper.getInstance().setSelectedFileName("s0l0.owm");
			            	Intent i = new Intent(StoryMenuActivity.this, GameActivity.class);
			            	startActivity(i);
			            }
			        });
				 
				 mLaSanteJail = (ImageView)findViewById(R.id.story_la_sante_view);
				 mLaSanteJail.setOnClickListener(new View.OnClickListener() {

			            // Stories that open the level list set only the story id; the level and
			            // file are chosen in LevelMenuActivity.
			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_la_sante");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_ZERO_1);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				 
				 mRikerIslandPrison = (ImageView)findViewById(R.id.story_rikers_island_view);
				 mRikerIslandPrison.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_riker_island");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_ZERO_2);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				 
				 mAlcatrazPrison = (ImageView)findViewById(R.id.story_alcatraz_island_view);
				 mAlcatrazPrison.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_alcatraz_island");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_ZERO_3);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				 
				 mCityJail = (ImageView)findViewById(R.id.story_cityJail_view);
				 mCityJail.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_first");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_FIRST);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				 
				 mIslandJail = (ImageView)findViewById(R.id.story_islandJail_view);
				 mIslandJail.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_secound");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_SECOUND);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				 
				 mUnderseaJail = (ImageView)findViewById(R.id.story_underseaJail_view);
				 mUnderseaJail.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_third");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_THIRD);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				 
				 mUndergroundJail = (ImageView)findViewById(R.id.story_undergroundJail_view);
				 mUndergroundJail.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_fourth");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_FOURTH);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				 
				 mFinalRun = (ImageView)findViewById(R.id.story_final_view);
				 
				 // The final run only becomes playable once every story is done
				 if (PrefHelper.isAllDone(this)){
					 // Three states: all stories done and level "5000" completed shows the done
					 // image; all done but not completed shows the open image; otherwise the
					 // closed image.
					 if (PrefHelper.isCompleted(this, "5000"))
						 mFinalRun.setImageResource(R.drawable.final_run_done);
					 else
						 mFinalRun.setImageResource(R.drawable.final_run_open);
					 // Only the unlocked branch attaches a listener, and since the views are
					 // freshly inflated on every resume, a locked final-run image has no click
					 // handler from an earlier visit.
					 mFinalRun.setOnClickListener(new View.OnClickListener() {
	
				            public void onClick(View v) {
				            	mTracker.trackPageView("/level_final");
				            	StoreHelper.getInstance().setSelectedStory(LEVEL_FINAL);
				            	// Level "5000" is the same key checked above for completion, so
				            	// finishing this run switches the image to done on the next
				            	// resume.
				            	StoreHelper.getInstance().setSelectedLevel("5000");
				            	StoreHelper.getInstance().setSelectedFileName("s5l0.owm");
				            	Intent i = new Intent(StoryMenuActivity.this, GameActivity.class);
				            	startActivity(i);
				            }
				        });
				 }else{
					 mFinalRun.setImageResource(R.drawable.final_run_close);
					}
					 
				 mTerminalIsland = (ImageView)findViewById(R.id.story_termonal_island_view);
				 mTerminalIsland.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_terminal");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_TERMINAL);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				 
				 mCarandiruPrison = (ImageView)findViewById(R.id.story_carandiru_prison_view);
				 mCarandiruPrison.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_carandiru");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_CARANDIRU);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });	
				 
				 mTadmorPrison = (ImageView)findViewById(R.id.story_tadmor_prison_view);
				 mTadmorPrison.setOnClickListener(new View.OnClickListener() {

			            public void onClick(View v) {
			            	mTracker.trackPageView("/level_tadmor");
			            	StoreHelper.getInstance().setSelectedStory(LEVEL_TADMOR);
			            	Intent intent = new Intent(StoryMenuActivity.this, LevelMenuActivity.class);
			            	startActivity(intent);
			            }
			        });
				
				 // Runs after all listeners are set; hidden images keep their listeners, but a
				 // GONE view receives no taps.
				 setVisibleStoryes();
				 
				// Checked last, so the menu is fully built beneath the resumed game when the
				// player backs out of it.
				if (StoreHelper.getInstance().mIsSavedState){
					Intent i = new Intent(this, GameActivity.class);
	              	startActivity(i);
	           }
	    }
		
		/**
		 * Each season case sets all twelve images explicitly, leaving nothing from an earlier
		 * state: season one shows five, season two three, season zero four. A season value
		 * matching no case leaves the layout's own visibility.
		 */
		private void setVisibleStoryes(){
			final int selectedSeason =  StoreHelper.getInstance().getSelectedSeason();
			switch(selectedSeason){
			case SeasonMenuActivity.SEASON_ONE:
				mHowToPlay.setVisibility(View.GONE);
				mLaSanteJail.setVisibility(View.GONE);
				mRikerIslandPrison.setVisibility(View.GONE);
				mAlcatrazPrison.setVisibility(View.GONE);
				
				mCityJail.setVisibility(View.VISIBLE);
				mIslandJail.setVisibility(View.VISIBLE);
				mUnderseaJail.setVisibility(View.VISIBLE);
				mUndergroundJail.setVisibility(View.VISIBLE);
				// Visible in season one even while locked; the closed image is what tells the
				// player it cannot be played yet.
				mFinalRun.setVisibility(View.VISIBLE);
				mTerminalIsland.setVisibility(View.GONE);
				mCarandiruPrison.setVisibility(View.GONE);
				mTadmorPrison.setVisibility(View.GONE);
				break;
			case SeasonMenuActivity.SEASON_TWO:
				mHowToPlay.setVisibility(View.GONE);
				mLaSanteJail.setVisibility(View.GONE);
				mRikerIslandPrison.setVisibility(View.GONE);
				mAlcatrazPrison.setVisibility(View.GONE);
				
				mCityJail.setVisibility(View.GONE);
				mIslandJail.setVisibility(View.GONE);
				mUnderseaJail.setVisibility(View.GONE);
				mUndergroundJail.setVisibility(View.GONE);
				mFinalRun.setVisibility(View.GONE);
				mTerminalIsland.setVisibility(View.VISIBLE);
				mCarandiruPrison.setVisibility(View.VISIBLE);
				mTadmorPrison.setVisibility(View.VISIBLE);
				break;
			case SeasonMenuActivity.SEASON_ZERO:
				mHowToPlay.setVisibility(View.VISIBLE);
				mLaSanteJail.setVisibility(View.VISIBLE);
				mRikerIslandPrison.setVisibility(View.VISIBLE);
				mAlcatrazPrison.setVisibility(View.VISIBLE);
				
				mCityJail.setVisibility(View.GONE);
				mIslandJail.setVisibility(View.GONE);
				mUnderseaJail.setVisibility(View.GONE);
				mUndergroundJail.setVisibility(View.GONE);
				mFinalRun.setVisibility(View.GONE);
				mTerminalIsland.setVisibility(View.GONE);
				mCarandiruPrison.setVisibility(View.GONE);
				mTadmorPrison.setVisibility(View.GONE);
				break;
			
	
		}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// dispatch sends the queued page views before stop ends the tracking session.
			mTracker.dispatch();
			mTracker.stop();
		};
}
