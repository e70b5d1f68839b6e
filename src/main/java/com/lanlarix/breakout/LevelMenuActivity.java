/*
 * Lists the levels of the story chosen in StoreHelper and starts GameActivity for a picked level.
 * onCreate loads the story's levels and header picture once. onResume rebuilds the list each time,
 * so completions recorded while playing show on return. onResume also first jumps straight to
 * GameActivity when StoreHelper reports a saved state. A click stores the level number and file
 * name in StoreHelper before starting the game, and GameView reads them when it is built.
 */
package com.lanlarix.breakout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LevelMenuActivity extends Activity {

	private LinearLayout mLevelLayout;
	private LevelsController mLevelsController;
	private ArrayList<LevelStore> mLevel;
	private ImageView mImageView;
	/**
	 * True while every level so far is completed. The first uncompleted level clears it, which
	 * locks all levels after it.
	 */
	private boolean mIsPrevDoneForLast = true;
	private LayoutInflater mInflater;

	@Override
    protected void onResume() {
		super.onResume();
		
		// The list is still rebuilt below, so it is current when the game activity closes.
		if(StoreHelper.getInstance().mIsSavedState) {
			Intent i = new Intent(this,  GameActivity.class);
	        startActivity(i);
		}
		loadLevelList();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_menu_layout);
        
        mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
        mLevelLayout = (LinearLayout)findViewById(R.id.level_menu_layout);
        mImageView = (ImageView)findViewById(R.id.view_level_top_image);
        
        mLevelsController = new LevelsController();
        
        int storyId = StoreHelper.getInstance().getSelectedStory();
        if(storyId == -1) {
        	finish();
        }
        
        mLevel = mLevelsController.getLevels(storyId);
        
        // Story ids with no case keep the image from the layout.
        switch(storyId) {
        case 1:
        	mImageView.setImageResource(R.drawable.ic_story_cityjail);
        	break;
        case 2:
        	mImageView.setImageResource(R.drawable.ic_story_islandjail);
        	break;
        case 3:
        	mImageView.setImageResource(R.drawable.ic_story_undersea_jail);
        	break;
        case 4:
        	mImageView.setImageResource(R.drawable.ic_story_underground_jail);
        	break;
        case 7:
        	mImageView.setImageResource(R.drawable.ic_story_terminal_island);
        	break;
        case 8:
        	mImageView.setImageResource(R.drawable.ic_story_carandiru_prison);
        	break;
        case 10:
        	mImageView.setImageResource(R.drawable.ic_story_tadmor_prison);
        	break;
        case 11:
        	mImageView.setImageResource(R.drawable.ic_story_la_sante_prison);
        	break;
        case 12:
        	mImageView.setImageResource(R.drawable.ic_story_riker_island_prison);
        	break;
        case 13:
        	mImageView.setImageResource(R.drawable.ic_story_alcatraz_prison);
        	break;
        	
        }
    }
    
    /**
     * Example: with level 1 completed and levels 2 and 3 not, level 1 shows as done, level 2 as
     * open and clickable, and level 3 as locked with no click listener.
     */
    private void loadLevelList() {
    	
    	mIsPrevDoneForLast = true;
    	mLevelLayout.removeAllViews();
    	
    	for (int i=0; i < mLevel.size(); i++) {
    		// Copied to a final local so the click listener captures this index.
    		final int id = i;
    		RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.level_item_layout, null);
    		TextView textView = (TextView)layout.findViewById(R.id.item_text_view);
    		
    		textView.setText(mLevel.get(id).mLevelName);
    		
    		// levels are unlocked up to and including the first uncompleted one
    		if(mIsPrevDoneForLast)  {
    			layout.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// The number is stored as a string, the same key PrefHelper.isCompleted
    					// reads here and GameView passes to PrefHelper.addCompleted.
    					StoreHelper.getInstance().setSelectedLevel(""+mLevel.get(id).mNumber);
    					StoreHelper.getInstance().setSelectedFileName(mLevel.get(id).mFileName);
    					Intent i = new Intent(LevelMenuActivity.this,  GameActivity.class);
    					startActivity(i);
    				}
				});
    			
        		if(PrefHelper.isCompleted(this, ""+mLevel.get(id).mNumber)) {
        			textView.setBackgroundResource(R.drawable.back_level_text_d);
        		} else {
        			textView.setBackgroundResource(R.drawable.back_level_text_n);
        			mIsPrevDoneForLast = false;
        		}
    		} else {
    			textView.setBackgroundResource(R.drawable.back_level_text_c);
    		}
    		mLevelLayout.addView(layout);
		}
    }
}
