// Stand-in for the MoPub SDK, an ad service that is not rebuilt: the banner view, which only logs
// the ad unit it would load.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void loadAd() {
		Log.i("MoPub", "loadAd " + adUnitId);
	}
}
