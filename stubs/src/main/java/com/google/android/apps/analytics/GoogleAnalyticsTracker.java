package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's tracker: a plain stand-in that lets the game run. It keeps
 * nothing and sends nothing; it has only the members the game calls.
 */
public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker sInstance;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (sInstance == null) {
			sInstance = new GoogleAnalyticsTracker();
		}
		return sInstance;
	}

	public void start(String accountId, Context context) {
	}

	public void trackPageView(String page) {
	}

	public boolean dispatch() {
		return false;
	}

	public void stop() {
	}
}
