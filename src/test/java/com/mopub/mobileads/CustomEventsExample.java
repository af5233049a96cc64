/*
 * Runs each ad adapter once, in the order MoPub would call it, and prints what reaches its
 * listener. Background requests run inline, so each load's request to the local AdServer finishes
 * before idle() drains the main looper and delivers the answer. The Opera banner and interstitial
 * both build their request URL from OperaSDK.AD_SERVER_URL, which run() points at that server
 * before any load. CustomEventsTest reuses Listener and the two static helpers.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.pririlix.android.OperaEventBanner;
import com.pririlix.android.OperaInterstitial;
import com.pririlix.android.OperaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import adserver.AdServer;

/**
 * An example, not a test: it does MoPub's part for the ad adapters, which MoPub loads as custom
 * events, against the ad server stand-in, and prints each call that reaches their listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsExample {

	/**
	 * A MoPub listener that prints and keeps each call that reaches it.
	 */
	public static class Listener implements CustomEventBanner.CustomEventBannerListener,
			CustomEventInterstitial.CustomEventInterstitialListener {

		/**
		 * Every callback in arrival order, as "name argument" strings that tests compare against.
		 */
		public final List<String> calls = new ArrayList<String>();
		/**
		 * The last view passed to onBannerLoaded; it stays null until a banner loads.
		 */
		public View banner;
		private final String adapter;

		public Listener(String adapter) {
			this.adapter = adapter;
		}

		private void call(String call) {
			calls.add(call);
			System.out.println(adapter + ": " + call);
		}

		@Override
		public void onBannerLoaded(View bannerView) {
			banner = bannerView;
			call("onBannerLoaded " + bannerView.getClass().getSimpleName());
		}

		@Override
		public void onBannerFailed(MoPubErrorCode errorCode) {
			call("onBannerFailed " + errorCode);
		}

		@Override
		public void onInterstitialLoaded() {
			call("onInterstitialLoaded");
		}

		@Override
		public void onInterstitialFailed(MoPubErrorCode errorCode) {
			call("onInterstitialFailed " + errorCode);
		}

		@Override
		public void onInterstitialShown() {
			call("onInterstitialShown");
		}

		@Override
		public void onInterstitialClicked() {
			call("onInterstitialClicked");
		}

		@Override
		public void onInterstitialDismissed() {
			call("onInterstitialDismissed");
		}
	}

	/**
	 * Has the adapters' background requests run at once and their answers arrive.
	 */
	static void runRequestsInPlace() {
		// AsyncTask work runs on the calling thread, but onPostExecute is still posted to the main
		// looper, so idle() must follow each load.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		runRequestsInPlace();
		Application app = RuntimeEnvironment.getApplication();
		AdServer server = new AdServer();
		OperaSDK.AD_SERVER_URL = server.url("/ad");
		// vast 0 marks the creative as HTML, and the impression URL points back at the same server
		// so its fetch is recorded too.
		server.answer(200, new JSONObject().put("creative", "<h1>Ad</h1>")
				.put("impression", new JSONArray().put(server.url("/impression"))).put("vast", 0).toString());
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("width", "320");
		extras.put("height", "50");
		extras.put("sig", "example");

		CustomEventBanner banner = new OperaEventBanner();
		// The extras carry the size and sig that go into the ad request's query.
		banner.loadBanner(app, new Listener("OperaEventBanner"), new HashMap<String, Object>(), extras);
		idle();

		CustomEventInterstitial interstitial = new OperaInterstitial();
		interstitial.loadInterstitial(app, new Listener("OperaInterstitial"), new HashMap<String, Object>(), extras);
		idle();
		interstitial.showInterstitial();
		// Starting the MraidActivity that showInterstitial asked for, then destroying it, is what
		// produces the shown and dismissed callbacks.
		Robolectric.buildActivity(MraidActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
		idle();
		interstitial.onInvalidate();

		CustomEventInterstitial adBuddiz = new AdBuddizInterstitial();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// AdBuddiz loads from an Activity here, not from the application.
		adBuddiz.loadInterstitial(activity, new Listener("AdBuddizInterstitial"), new HashMap<String, Object>(),
				new HashMap<String, String>());
		adBuddiz.showInterstitial();

		System.out.println("ad server got: " + server.requests());
		server.stop();
	}
}
