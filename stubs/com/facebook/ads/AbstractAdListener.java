// Stand-in for the ad service's SDK (not rebuilt): a listener that ignores what it is not given.
package com.facebook.ads;

public abstract class AbstractAdListener {

    public void onAdLoaded(Ad ad) {
    }
}
