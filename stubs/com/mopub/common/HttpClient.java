// Stand-in for the MoPub SDK, an ad service that is not rebuilt: its HTTP requests.
package com.mopub.common;

import android.content.Context;

import com.mopub.common.util.AsyncTasks;

import org.apache.http.client.methods.HttpGet;

public class HttpClient {

	public static HttpGet initializeHttpGet(String url, Context context) {
		return new HttpGet(url);
	}

	/**
	 * Sends a GET in the background and ignores the answer.
	 */
	public static void makeTrackingHttpRequest(String url, Context context) {
		AsyncTasks.safeExecuteOnExecutor(new DownloadTask(new DownloadTask.DownloadTaskListener() {

			@Override
			public void onComplete(String url, DownloadResponse response) {
			}
		}), initializeHttpGet(url, context));
	}
}
