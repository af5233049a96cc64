// Stand-in for the MoPub SDK, an ad service that is not rebuilt: sends a request with Apache
// HttpClient in the background and hands the answer, or null where it fails, to its listener.
package com.mopub.common;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class DownloadTask extends AsyncTask<HttpUriRequest, Void, DownloadResponse> {

	private final DownloadTaskListener listener;
	private String url;

	public DownloadTask(DownloadTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected DownloadResponse doInBackground(HttpUriRequest... requests) {
		url = requests[0].getURI().toString();
		// Plain http only: android-all's old Apache SSL classes clash with those of HttpClient 4.5.
		try (CloseableHttpClient client = HttpClients.createMinimal(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))) {
			HttpResponse response = client.execute(requests[0]);
			return new DownloadResponse(response.getStatusLine().getStatusCode(),
					response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity()));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(DownloadResponse response) {
		listener.onComplete(url, response);
	}

	public interface DownloadTaskListener {

		void onComplete(String url, DownloadResponse response);
	}
}
