// Stand-in for the MoPub SDK, an ad service that is not rebuilt: why an ad failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	ADAPTER_CONFIGURATION_ERROR, INTERNAL_ERROR, NO_FILL, SERVER_ERROR, VIDEO_CACHE_ERROR
}
