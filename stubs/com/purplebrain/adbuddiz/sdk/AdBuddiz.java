// Stand-in for the AdBuddiz SDK, an ad service that is not rebuilt: caching with a publisher key
// makes an ad ready, and showing a ready ad tells the delegate, with no ad behind it.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.text.TextUtils;

public class AdBuddiz {

	private static AdBuddizDelegate delegate;
	private static String publisherKey;
	private static boolean ready;

	public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
		delegate = adBuddizDelegate;
	}

	public static void setLogLevel(AdBuddizLogLevel level) {
	}

	public static void setPublisherKey(String key) {
		publisherKey = key;
	}

	public static void cacheAds(Activity activity) {
		ready = !TextUtils.isEmpty(publisherKey);
		if (ready && delegate != null) {
			delegate.didCacheAd();
		}
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return ready && activity != null;
	}

	public static void showAd(Activity activity) {
		if (delegate == null) {
			return;
		}
		if (isReadyToShowAd(activity)) {
			delegate.didShowAd();
		} else {
			delegate.didFailToShowAd(AdBuddizError.NO_MORE_AVAILABLE_ADS);
		}
	}

	public static void onDestroy() {
		ready = false;
	}
}
