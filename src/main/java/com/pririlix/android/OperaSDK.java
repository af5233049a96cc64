package com.pririlix.android;

import android.content.Context;
import android.net.Uri;

public abstract class OperaSDK {

	/**
	 * The ad server's address; like the keys in AppConstants, it is set by whoever runs the ads.
	 */
	public static String AD_SERVER_URL = "YOUR_OPERA_AD_SERVER_URL";

	public static String buildRequestUrl(Context context, String sig, int width, int height) {
		return Uri.parse(AD_SERVER_URL).buildUpon().appendQueryParameter("sig", sig)
				.appendQueryParameter("width", String.valueOf(width))
				.appendQueryParameter("height", String.valueOf(height)).build().toString();
	}

}
