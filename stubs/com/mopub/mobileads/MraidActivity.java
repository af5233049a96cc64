// Stand-in for the MoPub SDK, an ad service that is not rebuilt: the full-screen MRAID
// interstitial. It tells the app through local broadcasts once it is shown and once it is closed.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class MraidActivity extends Activity {

	private static final String HTML = "Html-Response-Body";
	private static final String AD_CONFIGURATION = "Ad-Configuration";

	public static void start(Context context, String html, AdConfiguration adConfiguration) {
		Intent intent = new Intent(context, MraidActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(HTML, html);
		intent.putExtra(AD_CONFIGURATION, adConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MraidView view = new MraidView(this, (AdConfiguration) getIntent().getSerializableExtra(AD_CONFIGURATION));
		view.loadHtmlData(getIntent().getStringExtra(HTML));
		setContentView(view);
		broadcast("com.mopub.action.interstitial.show");
	}

	@Override
	protected void onDestroy() {
		broadcast("com.mopub.action.interstitial.dismiss");
		super.onDestroy();
	}

	private void broadcast(String action) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
	}
}
