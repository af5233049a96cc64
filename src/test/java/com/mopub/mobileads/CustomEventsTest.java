/*
 * Checks, through the listener's recorded calls and the AdServer's request log, what each adapter
 * reports for good answers, failing answers and bad extras. Each test starts a new server and
 * points OperaSDK.AD_SERVER_URL at it, so one test's ad requests never reach another test's
 * server. The helpers set the server's answer first, then load, then drain the main looper: the
 * answer is read only when the request arrives, and the callback comes only after idle().
 */
package com.mopub.mobileads;

import static com.mopub.mobileads.CustomEventsExample.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.mopub.mobileads.util.vast.VastVideoConfiguration;
import com.pririlix.android.OperaEventBanner;
import com.pririlix.android.OperaInterstitial;
import com.pririlix.android.OperaSDK;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServer;

/**
 * Drives the ad adapters as MoPub does, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so calls starts empty; within a test the calls
	 * pile up across loads, which the expected lists and indexes count on.
	 */
	private final CustomEventsExample.Listener listener = new CustomEventsExample.Listener("test");
	private AdServer server;

	@Before
	public void startAdServer() throws IOException {
		CustomEventsExample.runRequestsInPlace();
		server = new AdServer();
		OperaSDK.AD_SERVER_URL = server.url("/ad");
	}

	@After
	public void stopAdServer() {
		server.stop();
	}

	/**
	 * Reads alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException at the
	 * last key.
	 */
	private static Map<String, String> extras(String... keysAndValues) {
		Map<String, String> extras = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			extras.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return extras;
	}

	private static final Map<String, String> VALID = extras("width", "320", "height", "50", "sig", "s");

	private String answer(String creative, int vast) throws JSONException {
		return new JSONObject().put("creative", creative).put("impression", new JSONArray().put(server.url("/impression")))
				.put("vast", vast).toString();
	}

	private void loadBanner(int status, String answer, Map<String, String> extras) {
		server.answer(status, answer);
		CustomEventBanner banner = new OperaEventBanner();
		banner.loadBanner(app, listener, new HashMap<String, Object>(), extras);
		idle();
	}

	private CustomEventInterstitial loadInterstitial(String answer, Map<String, String> extras) {
		server.answer(200, answer);
		CustomEventInterstitial interstitial = new OperaInterstitial();
		interstitial.loadInterstitial(app, listener, new HashMap<String, Object>(), extras);
		idle();
		return interstitial;
	}

	/**
	 * LocalBroadcastManager delivers on the main looper, so idle() runs the receivers before the
	 * caller checks anything.
	 */
	private static void broadcast(String action) {
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
		idle();
	}

	@Test
	public void bannerLoadsCreativeIntoMraidViewAndRequestsImpressions() throws JSONException {
		loadBanner(200, answer("<h1>Ad</h1>", 0), VALID);

		assertEquals(Arrays.asList("onBannerLoaded MraidView"), listener.calls);
		assertEquals("<h1>Ad</h1>", shadowOf((WebView) listener.banner).getLastLoadDataWithBaseURL().data);
		// The query follows buildRequestUrl's order, sig then width then height, and the
		// impression is fetched after the ad request.
		assertEquals(Arrays.asList("/ad?sig=s&width=320&height=50", "/impression"), server.requests());
	}

	@Test
	public void bannerFailures() throws JSONException {
		// In order: an empty creative gives NO_FILL, status 500 gives SERVER_ERROR, a body that
		// isn't JSON gives SERVER_ERROR, and extras lacking width or lacking sig give
		// ADAPTER_CONFIGURATION_ERROR.
		loadBanner(200, answer("", 0), VALID);
		loadBanner(500, answer("<h1>Ad</h1>", 0), VALID);
		loadBanner(200, "<h1>Ad</h1>", VALID);
		loadBanner(200, answer("<h1>Ad</h1>", 0), extras("height", "50", "sig", "s"));
		loadBanner(200, answer("<h1>Ad</h1>", 0), extras("width", "320", "height", "50"));

		assertEquals(Arrays.asList("onBannerFailed NO_FILL", "onBannerFailed SERVER_ERROR", "onBannerFailed SERVER_ERROR",
				"onBannerFailed ADAPTER_CONFIGURATION_ERROR", "onBannerFailed ADAPTER_CONFIGURATION_ERROR"), listener.calls);
		// 3 counts only the /ad requests of the first three loads: the two bad extras fail before
		// any request, and no failed load fetches its impression.
		assertEquals(3, server.requests().size());
	}

	@Test
	public void interstitialShowsMraidAndForwardsBroadcastsUntilInvalidated() throws JSONException {
		CustomEventInterstitial interstitial = loadInterstitial(answer("<h1>Ad</h1>", 0), VALID);
		assertEquals(Arrays.asList("onInterstitialLoaded"), listener.calls);

		interstitial.showInterstitial();
		// showInterstitial only starts an activity, so the test must build one from that intent to
		// get it running.
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(MraidActivity.class.getName(), shown.getComponent().getClassName());
		ActivityController<MraidActivity> ad = Robolectric.buildActivity(MraidActivity.class, shown).setup();
		idle();
		// The click reaches the listener through this local broadcast while the ad is showing;
		// destroying the activity brings the dismissal.
		broadcast("com.mopub.action.interstitial.click");
		ad.destroy();
		idle();

		assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked",
				"onInterstitialDismissed"), listener.calls);
		assertEquals("/impression", server.requests().get(1));
		interstitial.onInvalidate();
		// After onInvalidate the adapter no longer hears broadcasts, so the count stays at 4.
		broadcast("com.mopub.action.interstitial.show");
		assertEquals(4, listener.calls.size());
	}

	@Test
	public void vastInterstitialStartsVideoPlayerOrFailsWithoutMediaFile() throws JSONException {
		String video = server.url("/video.mp4");
		// vast 1 makes the adapter read the creative as a VAST document and show it through the
		// video player rather than MRAID.
		loadInterstitial(answer("<VAST><Ad><InLine><Creatives><Creative><Linear><MediaFiles><MediaFile> " + video
				+ " </MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", 1), VALID)
				.showInterstitial();

		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(MraidVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		// The spaces around the MediaFile URL are dropped, so the player gets exactly video.
		assertEquals(video, ((VastVideoConfiguration) player.getSerializableExtra("vast_video_configuration")).mediaFileUrl);

		loadInterstitial(answer("<VAST><Ad/></VAST>", 1), VALID).showInterstitial();
		// A VAST document with no MediaFile fails with VIDEO_CACHE_ERROR; index 2 skips the calls
		// already recorded for the first video ad.
		assertEquals("onInterstitialFailed VIDEO_CACHE_ERROR", listener.calls.get(2));
	}

	@Test
	public void interstitialFailures() throws JSONException {
		// A missing sig is a configuration error found before any request; an answer with only a
		// creative, lacking impression and vast, is a SERVER_ERROR.
		loadInterstitial(answer("<h1>Ad</h1>", 0), extras("width", "320", "height", "50"));
		loadInterstitial(new JSONObject().put("creative", "<h1>Ad</h1>").toString(), VALID);

		assertEquals(Arrays.asList("onInterstitialFailed ADAPTER_CONFIGURATION_ERROR", "onInterstitialFailed SERVER_ERROR"),
				listener.calls);
	}

	@Test
	public void adBuddizLoadsFromActivityAndShows() {
		CustomEventInterstitial adBuddiz = new AdBuddizInterstitial();
		adBuddiz.loadInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), listener,
				new HashMap<String, Object>(), new HashMap<String, String>());
		// Loading from an Activity with empty extras reports onInterstitialLoaded twice, and
		// showing then reports onInterstitialShown.
		adBuddiz.showInterstitial();

		assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialLoaded", "onInterstitialShown"), listener.calls);
	}

	@Test
	public void adBuddizFailures() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomEventInterstitial adBuddiz = new AdBuddizInterstitial();
		// In order: the application context gives INTERNAL_ERROR, an empty appId gives
		// INTERNAL_ERROR, a non-empty appId gives two loaded calls, and showing after onInvalidate
		// gives SERVER_ERROR.
		adBuddiz.loadInterstitial(app, listener, new HashMap<String, Object>(), extras("appId", "key"));
		adBuddiz.loadInterstitial(activity, listener, new HashMap<String, Object>(), extras("appId", ""));
		adBuddiz.loadInterstitial(activity, listener, new HashMap<String, Object>(), extras("appId", "key"));
		adBuddiz.onInvalidate();
		adBuddiz.showInterstitial();

		assertEquals(Arrays.asList("onInterstitialFailed INTERNAL_ERROR", "onInterstitialFailed INTERNAL_ERROR",
				"onInterstitialLoaded", "onInterstitialLoaded", "onInterstitialFailed SERVER_ERROR"), listener.calls);
	}

	@Test
	public void adBuddizDelegateCallbacksReachListener() {
		AdBuddizInterstitial adBuddiz = new AdBuddizInterstitial();
		adBuddiz.loadInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), listener,
				new HashMap<String, Object>(), new HashMap<String, String>());
		// Drops the load-time calls so that only the delegate callbacks below are compared.
		listener.calls.clear();

		// Each AdBuddiz delegate callback maps to one listener call, and didFailToShowAd turns
		// NO_MORE_AVAILABLE_ADS into SERVER_ERROR.
		adBuddiz.didClick();
		adBuddiz.didHideAd();
		adBuddiz.didFailToShowAd(AdBuddizError.NO_MORE_AVAILABLE_ADS);
		adBuddiz.didShowAd();
		adBuddiz.didCacheAd();

		assertEquals(Arrays.asList("onInterstitialClicked", "onInterstitialDismissed", "onInterstitialFailed SERVER_ERROR",
				"onInterstitialShown", "onInterstitialLoaded"), listener.calls);
	}
}
