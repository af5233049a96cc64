/*
 * Adapts the AdBuddiz SDK to the interstitial custom-event contract. loadInterstitial stores the
 * listener and the Activity, sets the SDK's static delegate, log level and key, and starts
 * caching. showInterstitial displays a cached ad for that Activity, and the SDK's delegate
 * callbacks are forwarded to the stored listener, so loading must come before showing or any
 * callback.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;

import java.util.Map;

public class AdBuddizInterstitial extends CustomEventInterstitial implements
        AdBuddizDelegate
{

    private static final String APP_ID_KEY = "appId";
    public static final String AD_BUDDIZ_KEY = "YOUR_ADBUDDIZ_PUBLISHER_KEY";
	/**
	 * Set by loadInterstitial and read by every delegate callback and by showInterstitial.
	 */
	private CustomEventInterstitialListener mInterstitialListener;
    private Activity activity;

    @Override
    public void didCacheAd()
    {
        Log.i("MoPub/AdBuddiz", "didCacheAd");
        mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void didClick()
    {
        Log.i("MoPub/AdBuddiz", "didClick");
        mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void didFailToShowAd(final AdBuddizError e)
    {
        Log.i("MoPub/AdBuddiz", "didFailToShowAd with error: " + e);
        // Every AdBuddiz show failure maps to SERVER_ERROR, whatever error value arrives.
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);

    }
    @Override
    public void didHideAd()
    {
        Log.i("MoPub/AdBuddiz", "didHideAd");
        mInterstitialListener.onInterstitialDismissed();
    }

    @Override
    public void didShowAd()
    {
        Log.i("MoPub/AdBuddiz", "didShowAd");
        mInterstitialListener.onInterstitialShown();
    }

    @Override
    protected void loadInterstitial(final Context context,
            final CustomEventInterstitialListener mInterstitialListener,
            final Map<String, Object> localExtras,
            final Map<String, String> serverExtras)
    {
        this.mInterstitialListener = mInterstitialListener;

        // Reset first so that a non-Activity context leaves it null and fails the check below,
        // rather than keeping an Activity from an earlier load.
        activity = null;
        if (context instanceof Activity)
            activity = (Activity) context;

        // Only a fallback: an "appId" entry in serverExtras replaces it, even with an empty value,
        // which then fails the emptiness check below.
        String appId = AD_BUDDIZ_KEY;
        if (serverExtras != null && serverExtras.containsKey(APP_ID_KEY))
        {
            appId = serverExtras.get(APP_ID_KEY);
        }

        if (activity == null || TextUtils.isEmpty(appId))
        {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }
        Log.d("MoPub", "InnerActive Request received for new interstitial.");
        // These are static SDK settings, so they are applied on every load before caching starts,
        // and the instance that loaded last receives the delegate callbacks.
        AdBuddiz.setDelegate(this);
        AdBuddiz.setLogLevel(AdBuddizLogLevel.Silent);
        AdBuddiz.setPublisherKey(appId );
        AdBuddiz.cacheAds(activity);
        // Loaded is reported as soon as caching is requested; didCacheAd also reports loaded when
        // the SDK finishes caching.
        mInterstitialListener.onInterstitialLoaded();

    }

    @Override
    protected void onInvalidate()
    {
        Log.d("MoPub/AdBuddiz", "onInvalidate");
        AdBuddiz.onDestroy();
    }

    @Override
    protected void showInterstitial()
    {
        Log.d("MoPub/AdBuddiz", "showInterstitial");
        // When no ad is ready for the stored Activity, showAd is not called and the attempt is
        // reported as SERVER_ERROR.
        if (AdBuddiz.isReadyToShowAd(activity))
        {
            Log.i("MoPub/AdBuddiz", "Interstitial is ready and will be displayed");
            AdBuddiz.showAd(activity);

        }
        else
        {
            Log.i("MoPub/AdBuddiz", "Interstitial is not ready and will not be displayed");
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);
        }

    }

}
