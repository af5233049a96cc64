// Stand-in for the AdBuddiz SDK, an ad service that is not rebuilt: how much it logs.
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizLogLevel {
	Info, Error, Silent
}
