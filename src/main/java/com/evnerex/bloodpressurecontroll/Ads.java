/*
 * Puts ads into an activity. showBanner adds a 50 dp banner to the bottom of the activity's
 * window, and destroyBanner later finds it again by its tag. The two interstitial methods each
 * build a new ad and show it from its own load callback. ControlActivity calls showBanner in
 * onCreate and destroyBanner in onDestroy.
 */
package com.evnerex.bloodpressurecontroll;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

// The screens' ads: a banner at the bottom of the screen, and interstitials shown once loaded.
public class Ads {

    // Placement ids of the ad account; these are placeholders.
    private static final String BANNER_ID = "banner";
    private static final String INTERSTITIAL_ID = "interstitial";
    private static final String RETURN_INTERSTITIAL_ID = "return_interstitial";

    public static void showBanner(Activity activity) {
        AdView adView = new AdView(activity, BANNER_ID, AdSize.BANNER_HEIGHT_50);
        // The tag is what destroyBanner searches for, so both must use the same constant.
        adView.setTag(BANNER_ID);
        activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adView.loadAd();
    }

    public static void destroyBanner(Activity activity) {
        // Searches the whole decor view, because addContentView put the banner beside the layout
        // rather than inside it; with no banner found, nothing is destroyed.
        AdView adView = (AdView) activity.getWindow().getDecorView().findViewWithTag(BANNER_ID);
        if (adView != null) {
            adView.destroy();
        }
    }

    public static void showInterstitial(Activity activity) {
        showWhenLoaded(new InterstitialAd(activity, INTERSTITIAL_ID));
    }

    public static void showReturnInterstitial(Activity activity) {
        showWhenLoaded(new InterstitialAd(activity, RETURN_INTERSTITIAL_ID));
    }

    private static void showWhenLoaded(final InterstitialAd interstitialAd) {
        // show runs only once loading has finished, so an ad that never loads is never shown.
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }
}
