/*
 * Loads a banner from an ad server and shows its HTML creative in an MraidView. loadBanner
 * validates and stores the server extras and may first wait for an advertising-info fetch.
 * executeBannerRequest then builds the request URL and runs a DownloadTask whose result arrives in
 * onComplete. onComplete parses the JSON response and reports no fill for an empty creative.
 * Otherwise it loads the creative into a new MraidView and hands that view to the listener, and
 * impression URLs are hit once the view reports ready while visible.
 */
package com.pririlix.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.DownloadResponse;
import com.mopub.common.DownloadTask;
import com.mopub.common.GpsHelper;
import com.mopub.common.HttpClient;
import com.mopub.common.util.AsyncTasks;
import com.mopub.mobileads.AdConfiguration;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MraidView;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperaEventBanner extends CustomEventBanner implements DownloadTask.DownloadTaskListener
{

    private static final String AD_HEIGHT = "height";
    private static final String AD_WIDTH = "width";
    private static final String PUBLISHER_SIG = "sig";
    private static final String LOG_TAG = OperaEventBanner.class.getCanonicalName();
    private String _sig;
    private int _width;
    private int _height;
    /**
     * Stored before validation, so it is set even when the extras are rejected; the request and
     * the MraidView both use it.
     */
    private Context _context;
    private CustomEventBannerListener _customEventBannerListener;
    /**
     * Null until a response with a non-empty creative arrives, which is why onInvalidate checks it
     * before destroying.
     */
    private MraidView _mraidView;
    private AdConfiguration _adConfiguration;

    private void executeBannerRequest()
    {
        // Uses the parsed extras, e.g. width "320" and height "50" become 320 and 50, together
        // with the stored sig.
        String requestUrl = OperaSDK.buildRequestUrl(_context, _sig, _width, _height);
        final HttpGet httpGet = HttpClient.initializeHttpGet(requestUrl, _context);
        // The download runs asynchronously; this instance, as the DownloadTaskListener, receives
        // the response in onComplete.
        AsyncTasks.safeExecuteOnExecutor(new DownloadTask(this), httpGet);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so a
     * missing or bad width or height returns false. For example, width "320", height "50" and a
     * "sig" key pass, but width "wide" fails. For sig only the key is checked, so an empty value
     * still passes.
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

    @SuppressWarnings("unchecked")
    @Override
    protected void loadBanner(final Context context, final CustomEventBannerListener bannerListener, final Map<String, Object> localExtras,
            final Map<String, String> serverExtras)
    {
        Log.d(LOG_TAG, "Opera Mediaworks SDK version = 0.6d");

        this._context = context;
        // Rejected extras end the load with ADAPTER_CONFIGURATION_ERROR and send no request.
        if (extrasAreValid(serverExtras))
        {
            this._sig = serverExtras.get(PUBLISHER_SIG);
            this._width = Integer.parseInt(serverExtras.get(AD_WIDTH));
            this._height = Integer.parseInt(serverExtras.get(AD_HEIGHT));
            this._customEventBannerListener = bannerListener;
            this._adConfiguration = (AdConfiguration) localExtras.get("Ad-Configuration");

            // When ad tracking is not limited, the request waits until advertising info has been
            // fetched; when it is limited, the request goes out at once.
            if (!GpsHelper.isLimitAdTrackingEnabled(context))
            {
                GpsHelper.fetchAdvertisingInfoAsync(context, new GpsHelper.GpsHelperListener()
                {
                    @Override
                    public void onFetchAdInfoCompleted()
                    {
                        executeBannerRequest();
                    }
                });
            }
            else
            {
                executeBannerRequest();
            }
        }
        else
        {
            bannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate()
    {
        if (_mraidView != null)
        {
            _mraidView.destroy();
        }
    }

    @Override
    public void onComplete(final String url, DownloadResponse response)
    {
        // A null response or any status other than 200 is reported as SERVER_ERROR without reading
        // the body.
        if (response != null && response.getStatusCode() == HttpStatus.SC_OK)
        {
            try
            {
                String responseString = new String(response.getByteArray(), "UTF-8");
                JSONObject json = new JSONObject(responseString);
                // getString throws JSONException when "creative" is absent, and the handler below
                // turns that into SERVER_ERROR. "impression" is optional, and when it is missing
                // the array below has length zero.
                String creative = json.getString("creative");
                final JSONArray impressionArray = json.optJSONArray("impression");
                // Final so the MraidListener below can capture it; each entry is copied out of the
                // JSON array here.
                final String impressions[] = new String[impressionArray != null ? impressionArray.length() : 0];
                for (int i = 0; i < impressions.length; ++i)
                {
                    impressions[i] = impressionArray.getString(i);
                }

                // A creative that is present but empty counts as no fill rather than as an error.
                if (TextUtils.isEmpty(creative))
                {
                    if (_customEventBannerListener != null)
                        _customEventBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                }
                else
                {
                    // finally, display the ad.
                    _mraidView = new MraidView(_context, this._adConfiguration);

                    // Only onReady acts; the other callbacks just log. Impression URLs are
                    // requested only if the view is visible when it becomes ready, and empty
                    // entries are skipped.
                    _mraidView.setMraidListener(new MraidView.MraidListener()
                    {
                        @Override
                        public void onClose(final MraidView view, final MraidView.ViewState viewState)
                        {
                            Log.d(LOG_TAG, "onClose(), viewable = " + view.getIsVisible() + ", viewState = " + viewState);
                        }

                        @Override
                        public void onExpand(final MraidView view)
                        {
                            Log.d(LOG_TAG, "onExpand(), viewable = " + view.getIsVisible());
                        }

                        @Override
                        public void onFailure(final MraidView view)
                        {
                            Log.d(LOG_TAG, "onFailure(), viewable = " + view.getIsVisible());
                        }

                        @Override
                        public void onOpen(final MraidView view)
                        {
                            Log.d(LOG_TAG, "onOpen(), viewable = " + view.getIsVisible());
                        }

                        @Override
                        public void onReady(final MraidView view)
                        {
                            Log.d(LOG_TAG, "onReady(), viewable = " + view.getIsVisible());
                            if (view.getIsVisible())
                            {
                                if (impressions != null)
                                {
                                    for (final String impression : impressions)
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
                        }

                    });

                    // The creative HTML is loaded into the view before the view is passed to the
                    // listener as the loaded banner.
                    _mraidView.loadHtmlData(creative);
                    _customEventBannerListener.onBannerLoaded(_mraidView);
                }

            }
            catch (UnsupportedEncodingException e)
            {
                _customEventBannerListener.onBannerFailed(MoPubErrorCode.SERVER_ERROR);
            }
            catch (JSONException e)
            {
                Log.e(LOG_TAG, "json error", e);
                _customEventBannerListener.onBannerFailed(MoPubErrorCode.SERVER_ERROR);
            }

        }
        else
        {
            _customEventBannerListener.onBannerFailed(MoPubErrorCode.SERVER_ERROR);
        }

    }

}
