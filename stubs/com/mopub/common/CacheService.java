// Stand-in for the MoPub SDK, an ad service that is not rebuilt: the disk cache for video ads.
package com.mopub.common;

import android.content.Context;

import java.io.File;

public class CacheService {

	public static boolean initializeDiskCache(Context context) {
		File cache = new File(context.getCacheDir(), "mopub-cache");
		return cache.isDirectory() || cache.mkdirs();
	}
}
