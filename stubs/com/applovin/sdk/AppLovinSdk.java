// Stand-in for the AppLovin SDK, an ad service that is not rebuilt: its start is only logged.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

	public static void initializeSdk(Context context) {
		Log.i("AppLovinSdk", "initialized");
	}
}
