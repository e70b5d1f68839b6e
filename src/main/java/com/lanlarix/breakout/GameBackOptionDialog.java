package com.lanlarix.breakout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Dialog provide controll over game actions trying perform key-back action
 *
 */
public class GameBackOptionDialog extends Dialog {
	/** parent context of this dialog */
	private Context mContext;
	/** holds activity intent */
	private Intent mIntent;

	/**
	 * 
	 * @param aContext an abstract class of context which this dialog belongs to
	 * @param aIntent dialog relevant intent
	 */
	public GameBackOptionDialog(Context aContext, Intent aIntent) {
		// Window features must be requested before the content view is set, which fixes the order
		// of the calls below.
		super(aContext);
		// setting context for internal use
		mContext = aContext;
		// setting intent of parent activity
		mIntent = aIntent;
		// getting layout_inflater
		LayoutInflater layoutInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// setting no header for this dialog
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		// Adding layout xml created custom dialog
		setContentView(layoutInflater.inflate(R.layout.back_option_layout, null));
		// Setting dialog title
		setTitle("Choose action!");
		
		// Get button from dialog
		Button exitButton = (Button) findViewById(R.id.buttonBackExit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View aV) {
				// Leaving the editor sets the flag so GameActivity.onStop saves the field. Leaving
				// a game clears it, so progress is not stored.
				if(StoreHelper.getInstance().isEditorMode()){
					StoreHelper.getInstance().mDoSavedState = true;
				} else {
					StoreHelper.getInstance().mDoSavedState = false;
				}
				
				((GameActivity) mContext).finish();
				dismiss();
			}
		});
		
		Button restartButton = (Button) findViewById(R.id.buttonBackRestart);
		restartButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View aV) {
				// Restart skips saving, then relaunches with the same intent before finishing this
				// instance.
				StoreHelper.getInstance().mDoSavedState = false;
				dismiss();
				((GameActivity) mContext).startActivity(mIntent);
				((GameActivity) mContext).finish();
			}
		});
		
	}
	
	
}
