// Stand-in for the maker's cross-promotion library (com.soltador.promo): its house-ad service
// can't be had, so it keeps what init gives it and has no app to promote.
package com.soltador.promo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.soltador.common.Platform;

public class CrossPromotion {

	private static String appName;
	private static String appVersion;
	private static Platform platform;

	public static void init(Context context, String name, String version, Platform storePlatform,
			boolean a, boolean b, boolean c) {
		appName = name;
		appVersion = version;
		platform = storePlatform;
	}

	public static void showPromotionApp(Activity activity) {
		Log.i("CrossPromotion", "no app to promote for " + appName + " " + appVersion + " on " + platform);
	}
}
