/*
 * App-wide build settings: the app name and version, the store platform this build targets,
 * ad-network keys, logging and developer-mode flags, and a Flurry key chosen by platform at call
 * time.
 */
package com.soltador.homeremedies;

import com.soltador.common.Platform;

public abstract class AppConstants {

	public static final String APP_NAME = "HomeRemedies";
	public static final String APP_VERSION = "v1.1.2";
	public static final Platform PLATFORM = Platform.GOOGLE_PLAY;

	// AD MOB
	public static final String AD_MOB_APP_ID = "YOUR_ADMOB_APP_ID";
	public static final String AD_MOB_BANNER_KEY = "YOUR_ADMOB_BANNER_KEY";
	public static final String AD_MOB_INTERSTITIAL_KEY = "YOUR_ADMOB_INTERSTITIAL_KEY";

	// MOPUB
	public static final String MOPUB_MOBILE_BANNER_KEY = "YOUR_MOPUB_MOBILE_BANNER_KEY";
	public static final String MOPUB_MOBILE_INTERSTITIAL_KEY = "YOUR_MOPUB_MOBILE_INTERSTITIAL_KEY";
	public static final String MOPUB_TABLET_BANNER_KEY = "YOUR_MOPUB_TABLET_BANNER_KEY";
	public static final String MOPUB_TABLET_INTERSTITIAL_KEY = "YOUR_MOPUB_TABLET_INTERSTITIAL_KEY";

	// AMAZON
	public static final String AMAZON_AD_APP_KEY = "";

	public static final boolean LOG_ENABLED = false;
	public static final boolean LOG_FILE_ENABLED = false;
	public static final boolean DEV_MODE = false;

	/**
	 * Switches on PLATFORM. Only BLACKBERRY gets its own key; every other value, including the
	 * GOOGLE_PLAY set above, takes the default branch.
	 */
	public static String getFlurryKey() {

		String key = null;
		switch (PLATFORM) {

		case BLACKBERRY:
			key = "YOUR_FLURRY_BLACKBERRY_KEY";
			break;

		default:
			key = "YOUR_FLURRY_KEY";
		}
		return key;
	}

	/**
	 * Unlike the other settings, this one is not final, so code elsewhere can change it at
	 * runtime.
	 */
	public static int AD_SHOW_DELAY_SECONDS = 500;

}
