// Stand-in for the MoPub SDK, an ad service that is not rebuilt: an HTTP answer's status and body.
package com.mopub.common;

public class DownloadResponse {

	private final int statusCode;
	private final byte[] byteArray;

	public DownloadResponse(int statusCode, byte[] byteArray) {
		this.statusCode = statusCode;
		this.byteArray = byteArray;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public byte[] getByteArray() {
		return byteArray;
	}
}
