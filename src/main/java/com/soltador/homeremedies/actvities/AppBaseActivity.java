package com.soltador.homeremedies.actvities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.soltador.homeremedies.AppConstants;
import com.soltador.homeremedies.R;

/**
 * Shared base of the app's screens: the MoPub banner, the cross-promotion dialog and event
 * tracking.
 */
public class AppBaseActivity extends AppCompatActivity {

	private MoPubView mBanner;

	protected void initAds() {
		mBanner = new MoPubView(this);
		// A large or bigger screen gets the tablet banner.
		boolean tablet = (getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		mBanner.setAdUnitId(tablet ? AppConstants.MOPUB_TABLET_BANNER_KEY
				: AppConstants.MOPUB_MOBILE_BANNER_KEY);
	}

	protected void showBannerAd(RelativeLayout container) {
		container.addView(mBanner);
		mBanner.loadAd();
	}

	protected void showCrossPromotionDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.more_apps)
				.setMessage(R.string.more_apps_message)
				.setPositiveButton(R.string.more_apps_show, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(getString(R.string.more_apps_url))));
					}
				}).setNegativeButton(R.string.more_apps_later, null).show();
	}

	/**
	 * Google Analytics can't be had here: the screen or event path is only logged.
	 */
	public void trackEvent(String path) {
		Log.i("GoogleAnalytics", path);
	}

}
