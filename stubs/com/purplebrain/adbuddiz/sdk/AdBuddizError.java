// Stand-in for the AdBuddiz SDK, an ad service that is not rebuilt: why an ad was not shown.
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError {
	NO_MORE_AVAILABLE_ADS
}
