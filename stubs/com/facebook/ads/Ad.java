// Stand-in for the ad service's SDK (not rebuilt): an ad.
package com.facebook.ads;

public interface Ad {
}
