/*
 * Lets the player name the level held in the editor storage, upload it by HTTP POST, and then
 * share it through the Twitter app. Each resume rebuilds the layout and wires the buttons. A
 * publish click, or a dev-publish click shown only in dev mode, disables both buttons and calls
 * uploadLevelToServer. That method validates the name, shows a progress dialog and starts
 * PublishThread. The thread reads the grid through PrefHelper, posts it with the name, and reports
 * back through the runOnUiThread helpers: on failure it re-enables the buttons, and on success it
 * reveals the tell button. lvlName and addAsDevLevel are written on the UI thread before the
 * thread starts, and the thread reads them afterwards.
 */
package com.lanlarix.breakout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PublishLevelActivity extends Activity {

	private EditText levelName;
	private TextView statusText;
	private Button publishButton;
	private Button devButton;
	private Button tellButton;

	private GoogleAnalyticsTracker mTracker;

	private ProgressDialog progressDialog;

	private HttpClient httpclient;
	private HttpPost httppost;
	/**
	 * Chooses the admin endpoint when true. It is set just before each thread starts.
	 */
	private boolean addAsDevLevel = false;

	/**
	 * Holds the normalized name with spaces turned into underscores. openTwitter reads it again
	 * after a successful publish.
	 */
	private String lvlName;

	/**
	 * Written by PublishThread: the response body, or null when the request failed.
	 */
	private String response = null;

	@Override
	protected void onResume() {
		super.onResume();

		// The layout, listeners and tracker start are repeated on every resume, not only the
		// first.
		setContentView(R.layout.publish_level_layout);

		// create a tracker and give it your Google Analytics account ID
		mTracker = GoogleAnalyticsTracker.getInstance();
		mTracker.start("UA-00000000-0", this);
		mTracker.trackPageView("/publish_activity");

		levelName = (EditText) this
				.findViewById(R.id.publish_layout_level_name);
		statusText = (TextView) this
				.findViewById(R.id.publish_layout_level_status_text);
		publishButton = (Button) this
				.findViewById(R.id.publish_layout_level_publish_button);
		// Publishing inside application.
		publishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both buttons are disabled so a second upload cannot start while one is running.
				// uploadLevelToServer or the worker turns them back on when the upload does not go
				// through.
				publishButton.setEnabled(false);
				devButton.setEnabled(false);
				uploadLevelToServer(false);
			}
		});

		tellButton = (Button) this.findViewById(R.id.tell_friends_button);
		tellButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openTwitter();
			}
		});
		// Stays hidden until the server confirms a publish.
		tellButton.setVisibility(View.GONE);

		devButton = (Button) this
				.findViewById(R.id.publish_layout_level_dev_publish);

		// The dev button gets a listener only in dev mode. Otherwise its visibility is left as the
		// layout defines it.
		if (StoreHelper.getInstance().isDevModeOn()) {
			devButton.setVisibility(View.VISIBLE);
			devButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					publishButton.setEnabled(false);
					devButton.setEnabled(false);
					uploadLevelToServer(true);
				}
			});
		}

		setStatusText("Before you upload please consider whether the level you've created will be interesting for the others to play.");
	}

	private void uploadLevelToServer(boolean asDevLevel) {
		lvlName = levelName.getText().toString();
		// The checks run in this order: forbidden characters, then at least 4 non-space
		// characters, then at most 20 characters in total. Because '_' is forbidden, openTwitter
		// can safely turn underscores back into spaces. Example: "ab c" has only 3 non-space
		// characters and is rejected.
		if (lvlName.contains(";") || lvlName.contains(",")
				|| lvlName.contains("_") || lvlName.contains("\n")) {
			showToast("It is not allowed to use ';' '_' ',' and 'new line' simbols in level name.");
			publishButton.setEnabled(true);
			devButton.setEnabled(true);
		} else if (lvlName.replace(" ", "").length() < 4) {
			showToast("Level name must be at least 4 symbols.");
			publishButton.setEnabled(true);
			devButton.setEnabled(true);
		} else if (lvlName.length() > 20) {
			showToast("Level name is too long.");
			publishButton.setEnabled(true);
			devButton.setEnabled(true);
		} else {
			// The name is trimmed and its inner spaces become underscores, so " my lvl " becomes
			// "my_lvl".
			lvlName = lvlName.trim();
			// replacing space with _
			lvlName = lvlName.replace(" ", "_");

			// The indeterminate dialog is dismissed by closePublishSpinner at the end of every
			// completed run.
			progressDialog = ProgressDialog.show(PublishLevelActivity.this, "",
					"Publishing. Please wait...", true);
			addAsDevLevel = asDevLevel;
			PublishThread pThread = new PublishThread();
			pThread.start();
		}
	}

	class PublishThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();

			// sending POST request.
			httpclient = new DefaultHttpClient();
			if (addAsDevLevel)
				httppost = new HttpPost("http://levels.example/breakout/breakout_admin.php");
			else
				httppost = new HttpPost("http://levels.example/breakout/breakout.php");

			// The payload is "50;50;" followed by the cells column by column, with i varying
			// fastest: field[0][0], field[1][0], field[2][0] and so on. This is transposed
			// relative to the row-major storage order in PrefHelper.
			StringBuffer data = new StringBuffer();
			// getting data
			int[][] field = PrefHelper.getEditorField(PublishLevelActivity.this);
			// adding header
			data.append("50;50;");
			// adding level
			for (int j = 0; j < 50; j++)
				for (int i = 0; i < 50; i++)
					data.append(field[i][j] + ";");

			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair(
						"level_name", lvlName));
				nameValuePairs.add(new BasicNameValuePair(
						"level_data", data.toString()));

				// The UnsupportedEncodingException this constructor can throw is an IOException,
				// so it is caught below.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				response = httpclient.execute(httppost, handler);
			} catch (ClientProtocolException e) {
				// Error case 1 - client exception
				e.printStackTrace();
				// BasicResponseHandler reports a non-2xx status as HttpResponseException, a
				// subclass of ClientProtocolException. A server error status therefore also ends
				// here with a null response and the network-error toast.
				response = null;
			} catch (IOException e) {
				// if error case 2 - IO exception
				e.printStackTrace();
				response = null;
			}

			// Closing connection
			httpclient.getConnectionManager().shutdown();
			if (response == null) {
				showToast("Network Error. Try again later.");
				enablePublishButton();
			} else {
				// Only the exact body "ok" counts as success. Any other body is treated as a
				// server error.
				if (response.equals("ok")) {
					setStatusText("Thank you! <br/> Your level has been successfully published.");
					showTweetButton();
				} else {
					showToast("Server has returned error. Try again later.");
					enablePublishButton();
				}
			}
			// Runs after both outcomes, so the dialog never stays open once a response or
			// exception has been handled.
			closePublishSpinner();
		}
	}

	/**
	 * Called from the worker thread, so the update is posted to the UI thread. The text is parsed
	 * as HTML so that <br/> renders as a line break.
	 */
	private void setStatusText(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				statusText.setText(Html.fromHtml(text));
			}
		});
	}

	private void showToast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(PublishLevelActivity.this, message,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	private void enablePublishButton() {
		runOnUiThread(new Runnable() {
			public void run() {
				publishButton.setEnabled(true);
				devButton.setEnabled(true);
			}
		});
	}

	private void showTweetButton() {
		runOnUiThread(new Runnable() {
			public void run() {
				tellButton.setVisibility(View.VISIBLE);
			}
		});
	}

	private void closePublishSpinner() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends any queued tracking hits before stopping the tracker.
		mTracker.dispatch();
		mTracker.stop();
	}

	private ResponseHandler<String> handler;
	{
		// The instance initializer runs during construction, so the handler exists before any
		// PublishThread calls execute.
		handler = new BasicResponseHandler();
	}

	/**
	 * Searches the activities that can handle a text/plain ACTION_SEND for one whose class name
	 * equals id. If found, it launches that activity with the tweet text and closes this screen;
	 * otherwise it shows a toast.
	 */
	private void openTwitter() {
		try {
			String id = "com.twitter.android.PostActivity";

			// Turns the stored underscores back into spaces for display.
			String levelNameFT = lvlName.replace("_", " ");
			String tweet = "I just created a level \"" + levelNameFT
					+ "\", in the android game "
					+ "market.android.com/details?id="
					+ "com.lanlarix.breakout" + ". "
					+ "Try to complete it!";

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			PackageManager pm = getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(
					sendIntent, 0);
			boolean isSent = false;
			int len = activityList.size();
			for (int i = 0; i < len; i++) {
				ResolveInfo app = activityList.get(i);
				if (id.equals(app.activityInfo.name)) {
					ActivityInfo activity = app.activityInfo;
					ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);
					final Intent intent = new Intent(Intent.ACTION_SEND);

					intent.addCategory(Intent.CATEGORY_LAUNCHER);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(name);
					intent.putExtra(Intent.EXTRA_TEXT, tweet);
					startActivity(intent);
					isSent = true;
					// Closes this screen once the share activity has been started. break then
					// stops the search.
					finish();
					break;
				}
			}
			if (!isSent)
				Toast.makeText(this, "Native Twitter app not found.",
						Toast.LENGTH_SHORT).show();
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(this, "Native Twitter app not found.",
					Toast.LENGTH_SHORT).show();
		}
	}
}
