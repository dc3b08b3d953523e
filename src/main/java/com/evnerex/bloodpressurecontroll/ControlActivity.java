/*
 * Lets the user pick how MissActivity runs. Each button sets the shared Container.stat_is_last
 * flag before starting MissActivity: true for measure, false for enterValues. The banner is added
 * on create and removed on destroy.
 */
package com.evnerex.bloodpressurecontroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

// Chooses MissActivity's mode: measuring (scan) or entering values (input).
public class ControlActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds the content.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_control);

        Ads.showBanner(this);
    }

    public void measure(View v) {
        Container.stat_is_last = true;
        startActivity(new Intent(this, MissActivity.class));
    }

    public void enterValues(View v) {
        Container.stat_is_last = false;
        startActivity(new Intent(this, MissActivity.class));
    }

    @Override
    protected void onDestroy() {
        Ads.destroyBanner(this);
        super.onDestroy();
    }

}
