// Stand-in for the MoPub SDK, an ad service that is not rebuilt: the VAST video to play.
package com.mopub.mobileads.util.vast;

import java.io.Serializable;

public class VastVideoConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String mediaFileUrl;

	VastVideoConfiguration(String mediaFileUrl) {
		this.mediaFileUrl = mediaFileUrl;
	}
}
