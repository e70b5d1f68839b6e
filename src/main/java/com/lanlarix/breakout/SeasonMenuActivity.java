/*
 * Runs the game's main menu: each image is wired to a handler that writes choices into the shared
 * StoreHelper singleton and then starts the next screen. The vibration setting is read from
 * PrefHelper into StoreHelper in onCreate, flipped by the vibrate icon, and written back in
 * onDestroy. Holding the vibrate icon for more than five seconds opens a code dialog that switches
 * test or dev flags, or clears downloaded levels. Whenever the menu resumes while StoreHelper
 * holds a saved game, it goes straight back into GameActivity.
 */
package com.lanlarix.breakout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

public class SeasonMenuActivity extends Activity {

	private static final String DONATE_URL = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_HOSTED_BUTTON_ID";
	/**
	 * Season ids passed to StoreHelper.setSelectedSeason; SEASON_ZERO is 3, not 0, so compare
	 * against the constants rather than literal numbers.
	 */
	public static final int SEASON_ONE = 1;
	public static final int SEASON_TWO = 2;
	public static final int SEASON_ZERO = 3;
	
	private ImageView mSeasonZero, mSeasonOne, mSeasonTwo, mSeasonDev, mLevelEditor, mUserLevels, mVibrateIndicator, mDonateButton, mTwitterButton;
	private StoreHelper mStoreHelper;
	/**
	 * Time of the last ACTION_DOWN on the vibrate icon; -1 means no press has been seen yet, and
	 * the greater-than-zero check on release skips that case.
	 */
	long testModeActivateSwitchTime = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStoreHelper = StoreHelper.getInstance();
		// Loaded once per creation, so StoreHelper's default of true only holds until this runs.
		mStoreHelper.setVibrate(PrefHelper.getVibrator(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The layout is inflated here rather than in onCreate, so every view and listener below is
		// rebuilt each time the activity returns to the foreground.
		setContentView(R.layout.season_menu_layout);
		
		mSeasonZero = (ImageView)findViewById(R.id.season_zero);
		mSeasonZero.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The singleton keeps editor mode from an earlier trip into the editor, so each
				// non-editor entry clears it explicitly.
				StoreHelper.getInstance().setEditorMode(false);
				StoreHelper.getInstance().setSelectedSeason(SEASON_ZERO);
				Intent intent = new Intent(SeasonMenuActivity.this, StoryMenuActivity.class);
				startActivity(intent);
			}
		});
		
		mSeasonOne = (ImageView)findViewById(R.id.season_one);
		mSeasonOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreHelper.getInstance().setEditorMode(false);
				StoreHelper.getInstance().setSelectedSeason(SEASON_ONE);
				Intent intent = new Intent(SeasonMenuActivity.this, StoryMenuActivity.class);
				startActivity(intent);
			}
		});
		
		mSeasonTwo = (ImageView)findViewById(R.id.season_two);
		mSeasonTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreHelper.getInstance().setEditorMode(false);
				StoreHelper.getInstance().setSelectedSeason(SEASON_TWO);
				Intent intent = new Intent(SeasonMenuActivity.this, StoryMenuActivity.class);
				startActivity(intent);
			}
		});
		
		mSeasonDev = (ImageView) findViewById(R.id.season_dev);
		mSeasonDev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreHelper.getInstance().setEditorMode(false);
				// UserLevelActivity serves both dev levels and user levels; this flag, set false
				// on the user-levels path, tells it which list to show.
				StoreHelper.getInstance().setIsDevLevelsSelected(true);
				Intent i = new Intent(SeasonMenuActivity.this, UserLevelActivity.class);
				startActivity(i);
			}
		});
		
		mLevelEditor = (ImageView) findViewById(R.id.season_level_editor);
		mLevelEditor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The editor opens GameActivity directly, with editor mode on and no season
				// chosen.
				StoreHelper.getInstance().setEditorMode(true);
				Intent i = new Intent(SeasonMenuActivity.this, GameActivity.class);
				startActivity(i);
			}
		});
		
		mUserLevels = (ImageView) findViewById(R.id.season_user_levels);
		mUserLevels.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreHelper.getInstance().setEditorMode(false);
				StoreHelper.getInstance().setIsDevLevelsSelected(false);
				Intent i = new Intent(SeasonMenuActivity.this, UserLevelActivity.class);
				startActivity(i);
			}
		});
		
		mVibrateIndicator = (ImageView) findViewById(R.id.vibrate_indicatir_view);
		setVibrateIcon();
		mVibrateIndicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored flag, then redraws the icon to match.
				if (mStoreHelper.doVibrate()) {
					mStoreHelper.setVibrate(false);
				} else {
					mStoreHelper.setVibrate(true);
				}
				setVibrateIcon();
			}
		});
		
		// Returns false so the view still handles the event itself, which lets taps reach the
		// click listener above.
		mVibrateIndicator.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			            testModeActivateSwitchTime = System.currentTimeMillis();
			            break;
			        case MotionEvent.ACTION_UP:
			        	// Example: a press at 1000 ms released at 6500 ms gives 5500, which is
			        	// over 5000, so the dialog opens; a release at 5900 ms gives 4900 and does
			        	// nothing.
			        	if (testModeActivateSwitchTime > 0 && System.currentTimeMillis() - testModeActivateSwitchTime > 5000) { // holding longer than 5 seconds opens the secret code dialog
			        		// Calls the managed-dialog path, which builds the dialog in
			        		// onCreateDialog on first use and reuses it after that.
			        		showDialog(0);
			        	}
			            break;
			        default:
			            break;
			    }
				return false;
			}
		});
		
		mTwitterButton = (ImageView) findViewById(R.id.twitter_button);
		mTwitterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openTwitter();
			}
		});
		
		mDonateButton = (ImageView) findViewById(R.id.donate_button);
		mDonateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(DONATE_URL));
				startActivity(i);
			}
		});
		
		// mIsSavedState is set by StoreHelper.setStoreData and cleared by clearStore; while it is
		// true, every resume relaunches the game.
		if (StoreHelper.getInstance().mIsSavedState) {
			Intent i = new Intent(SeasonMenuActivity.this, GameActivity.class);
			startActivity(i);
		}
	}
	
	/**
	 * Picks the on or off drawable from the current StoreHelper flag; call it after any change to
	 * that flag.
	 */
	private void setVibrateIcon() {
		if (mStoreHelper.doVibrate()) {
			mVibrateIndicator.setImageResource(R.drawable.ic_vibrate_on);
		} else {
			mVibrateIndicator.setImageResource(R.drawable.ic_vibrate_off);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes the in-memory flag back to preferences so the next onCreate restores it.
		PrefHelper.setVibrator(this, mStoreHelper.doVibrate());
	}
	
	/**
	 * Finds every activity that accepts a text/plain SEND, launches the first one whose class name
	 * matches, and posts the share text to it; if none matches, it shows a toast.
	 */
	private void openTwitter() {
		try {
			String link = "Check out cool Android game \"Break out\" on the Android Market! https://market.android.com/details?id=com.lanlarix.breakout #breakoutgame";

	        Intent dummy = new Intent(Intent.ACTION_SEND);
	        dummy.setType("text/plain");
	        PackageManager pm = getPackageManager();
	        // The 0 passes no extra query flags.
	        List<ResolveInfo> activityList = pm.queryIntentActivities(dummy, 0);
	        boolean posted = false;
	        for (ResolveInfo ri:activityList) {
	            if ("com.twitter.android.PostActivity".equals(ri.activityInfo.name)) {
	                ActivityInfo ai = ri.activityInfo;
	                ComponentName cn = new ComponentName(ai.applicationInfo.packageName, ai.name);
	                Intent shareIntent = new Intent(Intent.ACTION_SEND);
	                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	                // NEW_TASK starts the share screen in its own task rather than stacking it on
	                // this menu.
	                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	                shareIntent.setComponent(cn);
	                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
	                startActivity(shareIntent);
	                posted = true;
	                break;
	            }
	        }
	        if (!posted) {
	            Toast.makeText(SeasonMenuActivity.this, "Native Twitter app not found.", Toast.LENGTH_SHORT).show();
	         }
		} catch (ActivityNotFoundException e1) {
	         Toast.makeText(SeasonMenuActivity.this, "Native Twitter app not found.", Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * Builds the secret-code dialog whatever id is passed in; showDialog(0) is the only caller
	 * here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Top Secret!");
        alert.setMessage("Enter secret code.");

        // Set an EditText view to get user input 
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          String value = input.getText().toString();
          
          // Matches are exact and case-sensitive; any other text closes the dialog with no effect,
          // and "mkclear" removes downloaded levels through PrefHelper.
          if(value.equals("mkteston")){
        	  StoreHelper.getInstance().setTestModeOn(true);
          } else if(value.equals("mktestoff")){
        	  StoreHelper.getInstance().setTestModeOn(false);
          } else if(value.equals("mkdevon")){
        	  StoreHelper.getInstance().setDevModeOn(true);
          } else if(value.equals("mkdevoff")){
        	  StoreHelper.getInstance().setDevModeOn(false);
          } else if(value.equals("mkclear")){
        	  PrefHelper.removeDownloadedLevels(SeasonMenuActivity.this);
          }
         }
        });

       return alert.create();
    }
}
