/*
 * Runs once per process start, before any activity. It registers Crashlytics with Fabric, then
 * sets up cross-promotion with the name, version and platform from AppConstants.
 */
package com.soltador.homeremedies;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.soltador.promo.CrossPromotion;

import io.fabric.sdk.android.Fabric;

public class AppManager extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		CrossPromotion.init(this, AppConstants.APP_NAME, AppConstants.APP_VERSION, AppConstants.PLATFORM, false, false,
				false);
	}

}
