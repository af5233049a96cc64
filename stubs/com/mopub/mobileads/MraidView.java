// Stand-in for the MoPub SDK, an ad service that is not rebuilt: a WebView that shows an MRAID
// creative's HTML and tells its listener when it is ready.
package com.mopub.mobileads;

import android.content.Context;
import android.webkit.WebView;

public class MraidView extends WebView {

	private MraidListener listener;

	public MraidView(Context context, AdConfiguration adConfiguration) {
		super(context);
	}

	public void setMraidListener(MraidListener mraidListener) {
		listener = mraidListener;
	}

	public void loadHtmlData(String html) {
		loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		if (listener != null) {
			listener.onReady(this);
		}
	}

	public boolean getIsVisible() {
		return getVisibility() == VISIBLE;
	}

	public enum ViewState {
		DEFAULT, HIDDEN
	}

	public interface MraidListener {

		void onReady(MraidView view);

		void onFailure(MraidView view);

		void onExpand(MraidView view);

		void onOpen(MraidView view);

		void onClose(MraidView view, ViewState viewState);
	}
}
