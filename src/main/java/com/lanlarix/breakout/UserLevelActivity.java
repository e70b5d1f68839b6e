/*
 * Lists user-made levels saved on the device and downloads more names and level data from a level
 * server over HTTP. The update, next and previous buttons run UpdateThread, which fetches one page
 * of names, appends it through PrefHelper and redraws the list on the UI thread. Tapping a row
 * runs GetLevelThread, which fetches that level's data, puts it into StoreHelper and opens
 * GameActivity. Every start is gated by the isLoading flag, which is set on the UI thread before a
 * worker begins and cleared in closeSpinner. Workers reach the UI only through the runOnUiThread
 * helpers.
 */
package com.lanlarix.breakout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class UserLevelActivity extends Activity {
	
	/**
	 * Request kinds for UpdateThread; PAGE_LAST maps to page 1, not to the highest page.
	 */
	private final static int PAGE_NEXT = 1;
	private final static int PAGE_PREV = 2;
	private final static int PAGE_LAST = 0;
	private final static int LEVELS_IN_PAGE = 50;
	private LayoutInflater mInflater;
	private LinearLayout levelLayout; 
	private ProgressDialog progressDialog;
	private Button updateButton;
	private Button nextButton;
	private Button prevButton;
	private GoogleAnalyticsTracker mTracker;
	
	/**
	 * HTTP objects and the last response are fields that both worker threads reassign before each
	 * request.
	 */
	private HttpClient httpclient;
	private ResponseHandler<String> handler;
	private HttpGet httpget;
	/**
	 * True from a tap until closeSpinner runs; every handler that starts a request checks it
	 * first.
	 */
	private boolean isLoading = false;
	private String response = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Saved game goes first; the list is still redrawn so completion colours reflect levels
		// just finished in the game.
		if (StoreHelper.getInstance().mIsSavedState){
			Intent i = new Intent(this, GameActivity.class);
          	startActivity(i);
       }
		updateLevels();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_level_layout);
        mTracker = GoogleAnalyticsTracker.getInstance();
		mTracker.start("UA-XXXXXXXX-X", this);
		mTracker.trackPageView("/user_level_activity");
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        levelLayout = (LinearLayout)findViewById(R.id.level_menu_layout);
        ImageView topImage = (ImageView)findViewById(R.id.view_level_top_image);	
        if (StoreHelper.getInstance().isDevLevelsSelected())
            topImage.setImageResource(R.drawable.ic_season_dev);
        else
        	topImage.setImageResource(R.drawable.ic_story_prison_cells);
        
        updateLevels();
        
        updateButton = (Button)findViewById(R.id.button_update_list);
        updateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	// The flag is set and the button disabled before the thread exists, so a quick
            	// second tap finds isLoading true and does nothing.
            	if (!isLoading){
            		isLoading = true;
            		updateButton.setEnabled(false);
            	updateLevelListData(PAGE_LAST);
            	}
            }
        });
        
        nextButton = (Button)findViewById(R.id.button_next_page);
        nextButton.setText(">");
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	if (!isLoading){
            		isLoading = true;
            		updateButton.setEnabled(false);
            	updateLevelListData(PAGE_NEXT);
            	}
            }
        });
        
        prevButton = (Button)findViewById(R.id.button_prev_page);
        prevButton.setText("<");
        prevButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	if (!isLoading){
            		isLoading = true;
            		updateButton.setEnabled(false);
            	updateLevelListData(PAGE_PREV);
            	}
            }
        });
	}
	
	private void updateLevels(){
		// Cleared first because the list is rebuilt in full from preferences on every call;
		// without it rows would pile up.
		levelLayout.removeAllViews();
		// Stored as "id,name;id,name;..."
		final String[] levelArray = PrefHelper.getDownloadedLevelNames(this).split(";");
		 for(int iter=0;iter<levelArray.length;iter++){
			 final String levelString = levelArray[iter];
			 // Entries without a comma are skipped. For "12,My Level;7,Other" this gives two rows,
			 // "My Level" with id 12 and "Other" with id 7.
			 if (levelString.contains(",")){
			 final String[] levelDataArray = levelString.split(",");
			 RelativeLayout layout = (RelativeLayout)mInflater.inflate(R.layout.level_item_layout, null);
				final TextView textView = (TextView)layout.findViewById(R.id.item_text_view);
				textView.setText(levelDataArray[1]);
				// The completion key "p_" plus id matches the selected level that GetLevelThread
				// stores, so a finished public level shows the done background.
				if (PrefHelper.isCompleted(this, "p_"+levelDataArray[0]))
					textView.setBackgroundResource(R.drawable.back_level_text_d);
				else
					textView.setBackgroundResource(R.drawable.back_level_text_n);
				
				layout.setOnClickListener(new View.OnClickListener() {

		            public void onClick(View v) {
		            	if (!isLoading){
		            		isLoading = true;
		            		showSpinner("Loading. Please wait...");
		            		GetLevelThread getLevelThread = new GetLevelThread();
		            		// levelDataArray is captured per row, so each row's click fetches its
		            		// own id.
		            		getLevelThread.setLevelId(levelDataArray[0]);
		            		getLevelThread.start();
		            	}
		            }
		        });
				levelLayout.addView(layout);
		 }
		}
	}
	
	
	
	private void updateLevelListData(int type) {
		// The spinner is shown on the UI thread before the worker starts; closeSpinner dismisses
		// it.
		showSpinner("Loading. Please wait...");
		UpdateThread thread = new UpdateThread(type);
		thread.start();
	}
	
	
class UpdateThread extends Thread{
	
	String newData = "";
	int mType = 0;
	
	UpdateThread(int type){
		mType = type;
	}

	@Override
	public void run() {
		Looper.prepare();
		int value = 0; 
		
		// Next and previous move from the saved page: with page 3 stored, next asks for 4 and
		// previous for 2. Previous from page 1 gives 0, and an unknown kind leaves 0; both are
		// refused below without a request.
		switch(mType){
		case PAGE_LAST:
			value = 1;
			break;
		case PAGE_NEXT:
			value = PrefHelper.getLevelPageNr(UserLevelActivity.this) + 1;
			break;
		case PAGE_PREV:
			value = PrefHelper.getLevelPageNr(UserLevelActivity.this) - 1;
			break;
		}
		if (value < 1){
			showToast("These are the last levels.");
			closeSpinner();
		}else{
		String hostName = "";
		if (StoreHelper.getInstance().isDevLevelsSelected())
		hostName = "http://levels.example/breakout/breakout_admin.php";
		else
		hostName = "http://levels.example/breakout/breakout.php";
		// Page 4 gives the query "?page=4&count=50".
		String attributes = "?page="+value+"&count="+LEVELS_IN_PAGE;
		 handler = new BasicResponseHandler();
		 httpclient = new DefaultHttpClient();
	 	 httpget = new HttpGet(hostName+attributes);
		try {
			// BasicResponseHandler returns the body as a string and throws for non-success
			// statuses; every failure ends up as a null response and the network error toast.
			response = httpclient.execute(httpget, handler);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			response = null;
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		}
		
 		// A new client is made for each request, and its connections are released here.
 		httpclient.getConnectionManager().shutdown();
		
		// A successful reply is "ok" followed by the payload
		if (response == null){
			showToast("Network Error. Try again later.");
		}else{
			if (response.startsWith("ok")){
			// The two-character "ok" prefix is cut off and underscores become spaces, so
			// "ok3,My_Level;" stores "3,My Level;".
			newData = response.substring(2, response.length());
			newData = newData.replace("_", " ");
			PrefHelper.addDownloadedLevelNames(UserLevelActivity.this, newData);
			// The page number is saved only after a good reply, so a failed or empty next page
			// leaves the position unchanged.
			PrefHelper.setLevelPageNr(UserLevelActivity.this, value);
			repainLevelList();
			} else if (response.startsWith("empty")){
				showToast("No more levels.");
			}else{
				showToast("Server has returned error. Try again later.");
			}
		}
		
		// Runs after every reply kind, so isLoading is cleared and the update button is enabled
		// again.
		closeSpinner();
		}
		
	}

}

/**
 * setLevelId must be called before start; run reads levelId to build the "?id=" query.
 */
class GetLevelThread extends Thread{

			private String levelId;
			
			public void setLevelId(String lvlId) {
				levelId = lvlId;
			}

			@Override
			public void run() {
				Looper.prepare(); 
				
				String hostName = "";
				if (StoreHelper.getInstance().isDevLevelsSelected())
				hostName = "http://levels.example/breakout/breakout_admin.php";
				else
				hostName = "http://levels.example/breakout/breakout.php";
				String attributes = "?id="+levelId;
				 handler = new BasicResponseHandler();
				 httpclient = new DefaultHttpClient();
				 httpget = new HttpGet(hostName+attributes);
				
				try {
					response = httpclient.execute(httpget, handler);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					response = null;
				} catch (IOException e) {
					e.printStackTrace();
					response = null;
				}
				
				httpclient.getConnectionManager().shutdown();
				
				if (response == null){
					showToast("Network Error. Try again later.");
				}else{
					if (response.startsWith("ok")){
					String lvlData = response.substring(2, response.length());
					// A reply of just "ok" is treated the same as an unknown level.
					if (!lvlData.equals("")){
					StoreHelper storeHelper = StoreHelper.getInstance();
					storeHelper.setPublicLevel(lvlData);
					// The level text goes to StoreHelper, and GameActivity.PUBLIC_MODE is set
					// where a level file name would go; the "p_" level key is the one updateLevels
					// checks for completion.
					storeHelper.setSelectedFileName(GameActivity.PUBLIC_MODE);
					storeHelper.setSelectedLevel("p_"+levelId);
					Intent i = new Intent(UserLevelActivity.this, GameActivity.class);
	              	startActivity(i);
					} else showToast("Level not found.");
					} else if (response.equals("")){
						showToast("Level not found.");
					}else{
						showToast("Server has returned error. Try again later.");
					}
				}
				
				closeSpinner();
				
			}

		}
	
	
/**
 * Called only from UI-thread handlers; it replaces progressDialog, and closeSpinner dismisses the
 * newest one.
 */
private void showSpinner(String msg){
	progressDialog = ProgressDialog.show(UserLevelActivity.this, "", 
            msg, true);
}

private void showToast(final String msg){
	runOnUiThread(new Runnable() {
		public void run() {
				Toast.makeText(UserLevelActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
	});
}

/**
 * Posted to the UI thread because workers call it; clearing isLoading here lets the next tap start
 * a request.
 */
private void closeSpinner(){

	runOnUiThread(new Runnable() {
		public void run() {
			progressDialog.dismiss();
			updateButton.setEnabled(true);
			isLoading = false;
		}
	});
}

/**
 * Workers cannot touch views, so the rebuild of the list is posted to the UI thread.
 */
private void repainLevelList(){

	runOnUiThread(new Runnable() {
		public void run() {
			updateLevels();
		}
	});
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Queued page views are sent before the tracker stops.
	mTracker.dispatch();
	mTracker.stop();
};

}
