// Stand-in for the MoPub SDK, an ad service that is not rebuilt: Google Play Services' advertising
// info, which this machine lacks, so tracking is never limited and the fetch has nothing to wait for.
package com.mopub.common;

import android.content.Context;

public class GpsHelper {

	public static boolean isLimitAdTrackingEnabled(Context context) {
		return false;
	}

	public static void fetchAdvertisingInfoAsync(Context context, GpsHelperListener listener) {
		listener.onFetchAdInfoCompleted();
	}

	public interface GpsHelperListener {

		void onFetchAdInfoCompleted();
	}
}
