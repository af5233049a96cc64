// Stand-in for the MoPub SDK, an ad service that is not rebuilt: the ad's settings, handed on in
// an Intent.
package com.mopub.mobileads;

import java.io.Serializable;

public class AdConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;
}
