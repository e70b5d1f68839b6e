/*
 * Shows a title-less editor menu with Try, Reset and Exit buttons. Each button sets
 * StoreHelper.mDoSavedState and finishes the hosting activity. The context is cast to GameActivity
 * in every handler, so it must be one. Try saves the field, switches StoreHelper out of editor
 * mode with the TRY_MODE file name and starts a fresh GameActivity. Exit only finishes. Reset
 * deletes the stored editor field and restarts through the intent passed in.
 */
package com.lanlarix.breakout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog to do actions;
 * Extends on dialog layout
 */
public class EditorMenuOptionDialog extends Dialog {

    private Context mContext;
    private Intent mIntent;

    /**
     * Constructor
     * @param context Game activity context
     * @param intent Intent used to restart the editor
     */
    public EditorMenuOptionDialog(Context context, Intent intent) {
        super(context);
        mContext = context;
        mIntent = intent;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(inflater.inflate(R.layout.editor_option_layout, null));

        // With FEATURE_NO_TITLE requested above, this title is not displayed.
        setTitle("Choose action!");

        TextView lInfoTextView = (TextView) findViewById(R.id.editMenuInfoTextView);
        lInfoTextView.setText(Html.fromHtml("<b>Try - </b>Try the level you made. If You will reach the finish, it will be possible to publish it.<br><b>Reset - </b>Clear all data.<br><b>Exit - </b>Save all changes and exit.<br>"));

        Button tryButton = (Button) findViewById(R.id.buttonMenuTry);
        tryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save data to pref and store-helper
                ((GameActivity)mContext).forceSaveData();

                // Initialize game game to try mode based on created data
                StoreHelper.getInstance().setEditorMode(false);
                StoreHelper.getInstance().mDoSavedState = false;
                // This file name tells the new GameActivity to play the field that was just saved.
                StoreHelper.getInstance().setSelectedFileName(GameActivity.TRY_MODE);

                EditorMenuOptionDialog.this.dismiss();
                ((GameActivity)mContext).finish();

                Intent intent = new Intent(mContext, GameActivity.class);
                ((GameActivity)mContext).startActivity(intent);
            }

        });

        Button exitButton = (Button) findViewById(R.id.buttonMenuExit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StoreHelper.getInstance().mDoSavedState = true;
                ((GameActivity)mContext).finish();
                EditorMenuOptionDialog.this.dismiss();
            }
        });

        Button resetButton = (Button) findViewById(R.id.buttonMenuReset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // False here, unlike Exit, because the stored editor data is removed on the next
                // line.
                StoreHelper.getInstance().mDoSavedState = false;
                PrefHelper.removeEditorData(mContext);

                // Restart activity
                ((GameActivity)mContext).startActivity(mIntent);
                ((GameActivity)mContext).finish();
                EditorMenuOptionDialog.this.dismiss();
            }
        });

    }
}
