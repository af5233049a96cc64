// Stand-in for the MoPub SDK, an ad service that is not rebuilt: the screen that would play the
// VAST video; it has no player.
package com.mopub.mobileads;

import android.app.Activity;

public class MraidVideoPlayerActivity extends Activity {
}
