/*
 * Loads an interstitial from an ad server and later shows it either as an MRAID page or, when the
 * response flags it as VAST, as a cached VAST video. loadInterstitial validates and stores the
 * server extras, then executeIntersitialRequest registers a local broadcast receiver and starts a
 * DownloadTask. onComplete stores the creative, impression URLs and VAST flag and reports loaded.
 * showInterstitial reads that state and sends MRAID creatives to MraidActivity and VAST creatives
 * through VastManager, whose callback starts the video player. The receiver forwards show, click
 * and dismiss broadcasts, and a show broadcast also fires the impression URLs.
 */
package com.pririlix.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.CacheService;
import com.mopub.common.DownloadResponse;
import com.mopub.common.DownloadTask;
import com.mopub.common.GpsHelper;
import com.mopub.common.HttpClient;
import com.mopub.common.util.AsyncTasks;
import com.mopub.mobileads.AdConfiguration;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MraidActivity;
import com.mopub.mobileads.MraidVideoPlayerActivity;
import com.mopub.mobileads.util.vast.VastManager;
import com.mopub.mobileads.util.vast.VastVideoConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperaInterstitial extends CustomEventInterstitial implements DownloadTask.DownloadTaskListener, VastManager.VastManagerListener
{
    private static final String AD_HEIGHT = "height";
    private static final String AD_WIDTH = "width";
    private static final String PUBLISHER_SIG = "sig";
    /**
     * Local broadcast actions that the receiver forwards; only the show action also triggers
     * impression tracking.
     */
    static final String ACTION_INTERSTITIAL_SHOW = "com.mopub.action.interstitial.show";
    static final String ACTION_INTERSTITIAL_DISMISS = "com.mopub.action.interstitial.dismiss";
    static final String ACTION_INTERSTITIAL_CLICK = "com.mopub.action.interstitial.click";

    private static final String LOG_TAG = OperaInterstitial.class.getCanonicalName();

    // Intent extra key for the VAST video configuration
    static final String VAST_VIDEO_CONFIGURATION = "vast_video_configuration";
    /**
     * Intent extra naming the video type for the player activity; createIntentVast always sets it
     * to "vast".
     */
    static final String VIDEO_CLASS_EXTRAS_KEY = "video_view_class_name";

    private CustomEventInterstitialListener _customEventInterstitialListener;
    private BroadcastReceiver _mraidReceiver;
    private AdConfiguration _adConfiguration;
    private Context _context;
    private String _sig;
    private int _width;
    private int _height;

    /**
     * Copied from the response's "vast" field; showInterstitial treats only the value 1 as VAST
     * and anything else as MRAID.
     */
    private int _vast;
    /**
     * Filled by onComplete and read when a show broadcast arrives, so it stays null until a
     * response has been parsed.
     */
    private String[] _impressions;
    /**
     * Handed either to MraidActivity as HTML or to VastManager as VAST data, depending on the
     * flag.
     */
    private String _creative;
    private boolean _invalidated;

    private void executeIntersitialRequest()
    {
        // The receiver is registered before the request goes out and stays registered until
        // onInvalidate unregisters it.
        registerMraidReceiver();
        String requestUrl = OperaSDK.buildRequestUrl(_context, _sig, _width, _height);
        final HttpGet httpGet = HttpClient.initializeHttpGet(requestUrl, _context);
        AsyncTasks.safeExecuteOnExecutor(new DownloadTask(this), httpGet);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, so a missing or
     * bad width or height returns false. For example, "320" and "50" with a "sig" key pass, while
     * width "wide" fails. For sig only the key is checked.
     */
    private boolean extrasAreValid(final Map<String, String> serverExtras)
    {
        try
        {
            Integer.parseInt(serverExtras.get(AD_WIDTH));
            Integer.parseInt(serverExtras.get(AD_HEIGHT));
        }
        catch (final NumberFormatException e)
        {
            return false;
        }
        return serverExtras.containsKey(PUBLISHER_SIG);
    }

    /**
     * Listens for the show, click and dismiss broadcasts of the interstitial
     * and forwards them to the listener.
     */
    private void registerMraidReceiver()
    {
        _mraidReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(final Context context, final Intent intent)
            {
                if (_customEventInterstitialListener == null)
                {
                    // Do nothing if we have no listener.
                    return;
                }

                final String action = intent.getAction();

                if (ACTION_INTERSTITIAL_SHOW.equals(action))
                {
                    _customEventInterstitialListener.onInterstitialShown();
                    // Impression URLs are requested on the show broadcast, right after the
                    // listener hears of the show.
                    reportImpression();
                }
                else if (ACTION_INTERSTITIAL_CLICK.equals(action))
                {
                    _customEventInterstitialListener.onInterstitialClicked();
                }
                else if (ACTION_INTERSTITIAL_DISMISS.equals(action))
                {
                    _customEventInterstitialListener.onInterstitialDismissed();
                }
            }
        };

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_INTERSTITIAL_CLICK);
        intentFilter.addAction(ACTION_INTERSTITIAL_DISMISS);
        intentFilter.addAction(ACTION_INTERSTITIAL_SHOW);

        // LocalBroadcastManager delivers only broadcasts sent inside this app's process through
        // the same manager.
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(_context);
        broadcastManager.registerReceiver(_mraidReceiver, intentFilter);
    }

    private void reportImpression()
    {
        // A response without "impression" leaves an empty array, so no requests are made; the
        // array is null only before any response has been parsed.
        if (_impressions != null)
        {
            for (final String impression : _impressions)
            {
                if (!TextUtils.isEmpty(impression))
                {
                    HttpClient.makeTrackingHttpRequest(impression, _context);
                }
            }
        }
        else
        {
            Log.e(LOG_TAG, "NO IMPRESSION URL!");
        }
    }

    /**
     * This should only be called in onInvalidate, to unregister our receiver
     * for MRAID showing commands.
     */
    private void unregisterMraidReceiver()
    {
        // Returns quietly when no request was ever sent, since both the receiver and the context
        // are set only during loading.
        if (_mraidReceiver == null || _context == null)
        {
            return;
        }

        // Unregister the MraidReceiver.
        LocalBroadcastManager.getInstance(_context).unregisterReceiver(_mraidReceiver);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener,
            final Map<String, Object> localExtras, final Map<String, String> serverExtras)
    {
        Log.d(LOG_TAG, "Opera Mediaworks SDK version = 0.6d");
        // Unlike the banner, the context and listener are stored only after validation, so
        // rejected extras leave every field unset.
        if (extrasAreValid(serverExtras))
        {
            this._sig = serverExtras.get(PUBLISHER_SIG);
            this._width = Integer.parseInt(serverExtras.get(AD_WIDTH));
            this._height = Integer.parseInt(serverExtras.get(AD_HEIGHT));

            this._context = context;
            this._adConfiguration = (AdConfiguration) localExtras.get("Ad-Configuration");
            this._customEventInterstitialListener = customEventInterstitialListener;

            // When ad tracking is not limited, the request waits for the advertising-info fetch;
            // when it is limited, the request goes out at once.
            if (!GpsHelper.isLimitAdTrackingEnabled(context))
            {
                GpsHelper.fetchAdvertisingInfoAsync(context, new GpsHelper.GpsHelperListener()
                {
                    @Override
                    public void onFetchAdInfoCompleted()
                    {
                        // an interstitial invalidated while the fetch was pending sends no request
                        if (!_invalidated)
                            executeIntersitialRequest();
                    }
                });
            }
            else
            {
                executeIntersitialRequest();
            }
        }
        else
        {
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void onComplete(final String url, final DownloadResponse response)
    {
        // A null response or a status other than 200 is reported as SERVER_ERROR, after a null
        // check on the listener.
        if (response != null && response.getStatusCode() == HttpStatus.SC_OK)
        {

            try
            {
                final String responseString = new String(response.getByteArray(), "UTF-8");
                final JSONObject json = new JSONObject(responseString);
                // "creative" and "vast" are both required: getString and getInt throw
                // JSONException when either is missing, which becomes SERVER_ERROR with nothing
                // reported as loaded.
                _creative = json.getString("creative");
                final JSONArray impressionArray = json.optJSONArray("impression");
                _impressions = new String[impressionArray != null ? impressionArray.length() : 0];
                for (int i = 0; i < _impressions.length; ++i)
                {
                    _impressions[i] = impressionArray.getString(i);
                }

                // A value of 1 marks the creative as a VAST ad.
                _vast = json.getInt("vast");

                // Loaded is reported only after the creative, impressions and flag are all stored,
                // because showInterstitial and the receiver read them.
                _customEventInterstitialListener.onInterstitialLoaded();
            }
            catch (JSONException e)
            {
                _customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);
                Log.e(LOG_TAG, "json error", e);
            }
            catch (UnsupportedEncodingException e)
            {
                _customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);
                Log.e(LOG_TAG, "string encoding error", e);
            }
        }
        else
        {
            // dispatch event of failure to load
            if (_customEventInterstitialListener != null)
                _customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);
        }
    }

    @Override
    protected void onInvalidate()
    {
        _invalidated = true;
        unregisterMraidReceiver();
    }

    @Override
    protected void showInterstitial()
    {
        // For example, "vast": 1 gives true, while 0 or 2 gives false and the creative goes to
        // MraidActivity.
        boolean vast = _vast == 1 ? true : false;
        Log.d(LOG_TAG, "vast = " + vast);
        if (vast)
        {
            // The VAST path needs the disk cache; if it cannot be initialized, the show fails with
            // VIDEO_CACHE_ERROR before any VastManager is created.
            if (CacheService.initializeDiskCache(_context))
            {
                VastManager vastManager = new VastManager(_context);
                // Preparation is asynchronous; this instance receives the result in
                // onVastVideoConfigurationPrepared.
                vastManager.prepareVastVideoConfiguration(_creative, this);
            }
            else
            {
                Log.e(LOG_TAG, "VAST: FAILED TO INITIALIZE DISK CACHE");
                _customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.VIDEO_CACHE_ERROR);
            }
        }
        else
        {
            MraidActivity.start(_context, _creative, _adConfiguration);
        }
    }

    /**
     * Builds the intent for the video player. FLAG_ACTIVITY_NEW_TASK is set because the stored
     * context need not be an Activity, and Android requires that flag to start an activity from a
     * non-Activity context.
     */
    static Intent createIntentVast(final Context context, final VastVideoConfiguration vastVideoConfiguration, final AdConfiguration adConfiguration)
    {
        final Intent intent = new Intent(context, MraidVideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VIDEO_CLASS_EXTRAS_KEY, "vast");

        intent.putExtra(VAST_VIDEO_CONFIGURATION, vastVideoConfiguration);
        // Uses the same "Ad-Configuration" key that loadInterstitial reads from localExtras.
        intent.putExtra("Ad-Configuration", adConfiguration);

        return intent;
    }

    @Override
    public void onVastVideoConfigurationPrepared(final VastVideoConfiguration vastVideoConfiguration)
    {
        // A null configuration is reported as VIDEO_CACHE_ERROR; a player activity that cannot be
        // started is reported as INTERNAL_ERROR.
        if (vastVideoConfiguration != null)
        {
            try
            {
                final Intent intent = createIntentVast(_context, vastVideoConfiguration, _adConfiguration);
                _context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Log.d(LOG_TAG, "MraidActivity.class not found. Did you declare MraidActivity in your manifest?");
                _customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        }
        else
        {
            _customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.VIDEO_CACHE_ERROR);
            Log.e(LOG_TAG, "FAILED TO PROCESS VAST CONFIGURATION");
        }
    }

}
