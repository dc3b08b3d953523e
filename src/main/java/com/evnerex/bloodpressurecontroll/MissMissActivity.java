/*
 * Shows an intermediate screen with the ad calls on creation, and nextpage opens MissActivity when
 * Container.stat_is_last is true and ControlActivity otherwise.
 */
package com.evnerex.bloodpressurecontroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

public class MissMissActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The feature request has to come before setContentView adds content.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_miss_miss);

        com.facebook.ads.AudienceNetworkAds.initialize(this);
        Container.currentContext = this;
        Ads.showInterstitial(this);
        Ads.showBanner(this);

    }

    /**
     * Starts the next screen without finishing this one, so going back returns here.
     */
    public void nextpage(View v) {

        if (Container.stat_is_last == true) {
            Intent goNext = new Intent(this, MissActivity.class);
            startActivity(goNext);
        } else {
            Intent goNext = new Intent(this, ControlActivity.class);
            startActivity(goNext);
        }
    }

    public void onResume() {
        super.onResume();

        try {
            // Skips doHC when the last recorded activity is already this one, and ignores any
            // exception.
            if (!Container.hc.equals("") && !Container.lastActivity.equals(this.getClass().getSimpleName())) {
                Container.lastActivity = this.getClass().getSimpleName();
                Container.doHC(Container.lastActivity);
            }
        } catch (Exception e) {
        }
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Ads.showReturnInterstitial(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Ads.destroyBanner(this);
        super.onDestroy();
    }

}
