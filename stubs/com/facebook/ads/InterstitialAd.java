// Stand-in for the ad service's SDK (not rebuilt): an interstitial that never loads, so none shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean show() {
        return false;
    }
}
