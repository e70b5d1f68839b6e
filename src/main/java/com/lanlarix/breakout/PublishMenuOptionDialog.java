/*
 * Shows a title-less dialog with an HTML explanation and two buttons, Publish and Exit. Both
 * buttons clear StoreHelper's mDoSavedState flag, finish the hosting activity and dismiss the
 * dialog. Publish then also starts PublishLevelActivity. The context passed in must be a
 * GameActivity, because both listeners cast it to that type.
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
 * Custom Dialog where player can publish the edited level or exit.
 */
public class PublishMenuOptionDialog extends Dialog {

	private Context mContext;

	public PublishMenuOptionDialog(final Context context) {
		super(context);

		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// requestWindowFeature must come before setContentView; calling it afterwards makes
		// Android throw an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View promptsView = inflater.inflate(R.layout.publish_option_layout,
				null);

		setContentView(promptsView);

		setTitle("Choose action!");

		((TextView) findViewById(R.id.publishMenuInfoTextView))
				.setText(Html
						.fromHtml("<b>Publish - </b>Publish Your level for others to play. "
								+ "You will be redirected to publisher form."
								+ "<br>"
								+ "<b>Exit - </b>Save all changes and exit.<br>"));

		((Button) findViewById(R.id.publishMenuPublish))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// startActivity is called on the GameActivity after finish(). The
						// finishing activity still launches the publisher form.
						StoreHelper.getInstance().mDoSavedState = false;
						((GameActivity) mContext).finish();
						PublishMenuOptionDialog.this.dismiss();

						// Starting Publisher Activity
						Intent intent = new Intent(mContext,
								PublishLevelActivity.class);
						((GameActivity) mContext).startActivity(intent);
					}
				});

		((Button) findViewById(R.id.publishMenuExit))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Same steps as Publish, but no further screen is started.
						StoreHelper.getInstance().mDoSavedState = false;
						((GameActivity) mContext).finish();
						PublishMenuOptionDialog.this.dismiss();

					}
				});
	}
}
