// Stand-in for the maker's Flurry wrapper (com.soltador.analytics): Flurry's analytics service
// can't be had, so once init has run each event is only logged.
package com.soltador.analytics;

import android.content.Context;
import android.util.Log;

public class FlurryAnalytics {

	private static final String TAG = "Flurry";

	private static String key;

	public static void init(Context context, String flurryKey, boolean logEnabled) {
		key = flurryKey;
	}

	public static void trackFlurryEvent(String event) {
		trackFlurryEvent(event, null, null);
	}

	public static void trackFlurryEvent(String event, String param, String value) {
		if (key != null) {
			Log.i(TAG, param == null ? event : event + " " + param + "=" + value);
		}
	}

	public static void onDestroy(Context context) {
		Log.i(TAG, "session ended");
	}
}
