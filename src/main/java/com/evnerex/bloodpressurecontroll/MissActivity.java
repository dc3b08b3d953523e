/*
 * Shows a screen where holding a finger image moves a second image down step by step. When that
 * image reaches the bottom, new random readings are stored in Container's static fields and the
 * activity restarts itself to show them. The touch listener posts runnableLight on the shared
 * static handler when pressed and removes it when released. The static position fields carry the
 * start and end points between presses and across restarts, and onCreate resets positionSaved so
 * the first press after each creation measures them again. When Container.stat_is_last is false,
 * btn_sc instead colors and labels typed readings. Sound and vibration happen only while
 * Container.ton_a_b is false.
 */
package com.evnerex.bloodpressurecontroll;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MissActivity extends AppCompatActivity {

    private Context appContext;
    private Typeface typeface;
    private ImageView pressImage, movingImage;
    private Vibrator vibrator;

    /**
     * Static, so these values outlive each finish-and-restart of the activity; initialY and
     * savedMaxY are captured on the first press after creation and reused by later presses.
     */
    private static int initialY = 0;
    private static int currentY = 0;
    private static int savedMaxY = 0;
    private static int maxY = 0;
    /**
     * Runs runnableLight; removing its pending callback on release is the only thing that stops
     * the descent before the bottom.
     */
    private static final Handler handler = new Handler();
    private static boolean positionSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws;
        // the action bar is then hidden at once.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_miss);

        appContext = this;
        com.facebook.ads.AudienceNetworkAds.initialize(this);
        Container.currentContext = this;
        Ads.showInterstitial(this);
        Ads.showBanner(this);

        // Cleared on every creation so the next press measures the start and bottom positions
        // again for this layout.
        positionSaved = false;

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        pressImage = (ImageView) findViewById(R.id.imageView);

        movingImage = (ImageView) findViewById(R.id.imageView12);

        ImageView soundIcon = (ImageView) findViewById(R.id.soundOn);

        // The icon shows ton_b while ton_a_b is true, the state in which touches make no sound and
        // no vibration.
        if (Container.ton_a_b == true) {
            soundIcon.setImageResource(R.drawable.ton_b);
        } else {
            soundIcon.setImageResource(R.drawable.ton_a);
        }

        final TextView se = (TextView) findViewById(R.id.sys);
        final TextView de = (TextView) findViewById(R.id.dia);
        final TextView pe = (TextView) findViewById(R.id.pul);

        final TextView te = (TextView) findViewById(R.id.textViewA);
        final TextView te2 = (TextView) findViewById(R.id.textViewB);
        final TextView te3 = (TextView) findViewById(R.id.textViewC);

        final View tev1 = findViewById(R.id.textViewAView);
        final View tev2 = findViewById(R.id.textViewBView);
        final View tev3 = findViewById(R.id.textViewCView);

        final LinearLayout ll = (LinearLayout) findViewById(R.id.containerInput);
        final EditText pulseInput = (EditText) findViewById(R.id.pulseInput);


        // Only in this mode is the touch listener attached and the input views hidden; otherwise
        // the layout's own visibilities apply and readings are typed in and shown through btn_sc.
        if (Container.stat_is_last == true) {
            soundIcon.setVisibility(View.VISIBLE);

            pressImage.setOnTouchListener(printListener);

            Button btn = (Button) findViewById(R.id.btn_save);

            TextView tex = (TextView) findViewById(R.id.textView3);

            ImageView pic = (ImageView) findViewById(R.id.imageView1);

            RelativeLayout rll = (RelativeLayout) findViewById(R.id.rlbp);

            ll.setVisibility(View.GONE);
            pulseInput.setVisibility(View.GONE);
            te.setVisibility(View.GONE);
            te2.setVisibility(View.GONE);
            te3.setVisibility(View.GONE);
            tev1.setVisibility(View.GONE);
            tev2.setVisibility(View.GONE);
            tev3.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            pressImage.setVisibility(View.VISIBLE);
            movingImage.setVisibility(View.INVISIBLE);
            rll.setVisibility(View.VISIBLE);
            tex.setVisibility(View.VISIBLE);

            pic.setVisibility(View.VISIBLE);

            // If the font asset cannot be loaded the exception is ignored and typeface keeps its
            // previous value, null on a fresh instance.
            try {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/havm.otf");
            } catch (Exception e) {
            }

            applyFont(se, typeface);
            applyFont(de, typeface);
            applyFont(pe, typeface);

            // Each reading is followed by a space.
            se.setText(Container.systolic + " ");
            de.setText(Container.diastolic + " ");
            pe.setText(Container.pulse + " ");

        }
    }

    /**
     * Wraps setTypeface so a failure leaves the view's current font in place instead of ending
     * onCreate.
     */
    private void applyFont(TextView view, Typeface font) {
        try {
            view.setTypeface(font);
        } catch (Exception e) {
        }
    }

    /**
     * Called from the layout with the tapped view; the three input fields are read again on each
     * tap, so the labels reflect their current text.
     */
    public void btn_sc(View vi) {
        final EditText es = (EditText) findViewById(R.id.systolicInput);
        final EditText ed = (EditText) findViewById(R.id.diastolicInput);
        final EditText ep = (EditText) findViewById(R.id.pulseInput);

        String ts = es.getText().toString();
        String td = ed.getText().toString();
        String tp = ep.getText().toString();

        // A value that is not a number, such as a lone "." or "-", is shown as an empty field.
        try {
            Float.parseFloat(ts);
        } catch (NumberFormatException e) {
            ts = "";
        }
        try {
            Float.parseFloat(td);
        } catch (NumberFormatException e) {
            td = "";
        }

        final View tev1 = findViewById(R.id.textViewAView);
        final View tev2 = findViewById(R.id.textViewBView);
        final View tev3 = findViewById(R.id.textViewCView);

        final TextView te = (TextView) findViewById(R.id.textViewA);
        final TextView te2 = (TextView) findViewById(R.id.textViewB);
        final TextView te3 = (TextView) findViewById(R.id.textViewC);

        // Range labels for systolic and diastolic; each stays empty when its value is missing or
        // falls through every comparison.
        String[] cotext = {"", ""};

        if (ts.equals("")) {
            tev1.setBackgroundColor(getResources().getColor(R.color.colorText));
        } else {
            // Systolic bands are: 141 and up blue, 121 to under 141 yellow, 91 to under 121 red,
            // and under 91 yellow. For example, 130 fails the first test and passes the second, so
            // the field turns yellow and later reads "SYS: 130 [121 <= x < 141]".
            if (Float.parseFloat(ts) >= 141) {
                tev1.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                cotext[0] = "x >= 141";
            } else if (Float.parseFloat(ts) >= 121 && Float.parseFloat(ts) < 141) {
                tev1.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                cotext[0] = "121 <= x < 141";
            } else if (Float.parseFloat(ts) >= 91 && Float.parseFloat(ts) < 121) {
                tev1.setBackgroundColor(getResources().getColor(R.color.colorRed));
                cotext[0] = "91 <= x < 121";
            } else if (Float.parseFloat(ts) < 91) {
                tev1.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                cotext[0] = "x < 91";
            } else {
                tev1.setBackgroundColor(getResources().getColor(R.color.colorBlue));
            }
        }

        if (td.equals("")) {
            tev2.setBackgroundColor(getResources().getColor(R.color.colorText));
        } else {
            // Diastolic uses the same colors with bands at 91, 81 and 61; for example, 75 is red
            // with "61 <= x < 81".
            if (Float.parseFloat(td) >= 91) {
                tev2.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                cotext[1] = "x >= 91";
            } else if (Float.parseFloat(td) >= 81 && Float.parseFloat(td) < 91) {
                tev2.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                cotext[1] = "81 <= x < 91";
            } else if (Float.parseFloat(td) >= 61 && Float.parseFloat(td) < 81) {
                tev2.setBackgroundColor(getResources().getColor(R.color.colorRed));
                cotext[1] = "61 <= x < 81";
            } else if (Float.parseFloat(td) < 61) {
                tev2.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                cotext[1] = "x < 61";
            } else {
                tev2.setBackgroundColor(getResources().getColor(R.color.colorBlue));
            }
        }

        // Pulse is never parsed, so any non-empty text turns red and is shown exactly as typed.
        if (tp.equals("")) {
            tev3.setBackgroundColor(getResources().getColor(R.color.colorText));
        } else {
            tev3.setBackgroundColor(getResources().getColor(R.color.colorRed));
        }

        // An empty field shows a string resource instead of a label, so each text is rewritten on
        // every tap.
        if (ts.equals("")) {
            te.setText(getResources().getString(R.string.app_values_b));
        } else {
            te.setText("SYS: " + ts + " [" + cotext[0] + "]");
        }

        if (td.equals("")) {
            te2.setText(getResources().getString(R.string.app_values_c));
        } else {
            te2.setText("DIA: " + td + " [" + cotext[1] + "]");
        }

        if (tp.equals("")) {
            te3.setText(getResources().getString(R.string.app_values_d));
        } else {
            te3.setText("PUL: " + tp);
        }
    }

    /**
     * The OK listener does nothing, so pressing it only dismisses the dialog.
     */
    public void alertF() {

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MissActivity.this);
        builder.setTitle(this.getString(R.string.app_info1title));
        builder.setMessage(this.getString(R.string.app_info3msg));
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                    }
                });
        builder.show();

    }

    /**
     * Flips the sound flag and restarts this activity with its own intent so that onCreate redraws
     * the icon; the restart also resets positionSaved.
     */
    public void playSoundOnOff(View view) {

        if (Container.ton_a_b == false) {
            Container.ton_a_b = true;
        } else {
            Container.ton_a_b = false;
        }

        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * OPENTIMES in the RATE preferences works as a one-time flag: if it is not 1, this stores 1
     * and shows BigMsg, and while it stays 1 taps show alertF instead.
     */
    public void make_star2(View view) {

        try {
            SharedPreferences prefs = appContext.getSharedPreferences("RATE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            int savedOpenCount = prefs.getInt("OPENTIMES", 0);

            if (savedOpenCount != 1) {
                // commit writes synchronously, so the flag is saved before the dialog appears.
                editor.putInt("OPENTIMES", 1).commit();
                final BigMsg bigMsg = new BigMsg(this, appContext);
                bigMsg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                bigMsg.setCanceledOnTouchOutside(false);
                bigMsg.show();
            } else {
                alertF();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the market details page for this package unless the flag is already 1; unlike
     * make_star2, it never writes the flag.
     */
    public void make_star(View view) {

        try {
            SharedPreferences prefs = appContext.getSharedPreferences("RATE", Context.MODE_PRIVATE);

            int savedOpenCount = prefs.getInt("OPENTIMES", 0);

            if (savedOpenCount != 1) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    // Without an activity that can handle the URI, the tap does nothing instead of
                    // throwing ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e3) {
                }
            } else {
                alertF();
            }
        } catch (Exception e) {
        }
    }

    private View.OnTouchListener printListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The view still gets its own touch handling. Returning true keeps the ACTION_UP or
            // ACTION_CANCEL that follows coming to this listener.
            view.onTouchEvent(event);
            // Release or cancel stops the pending tick, restores the pressed image, hides the
            // moving image and puts it back at initialY.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // light off

                handler.removeCallbacks(runnableLight);
                pressImage.setImageResource(R.drawable.down_a);

                movingImage.setVisibility(View.INVISIBLE);
                movingImage.setY(initialY);


                try {

                    // The shared player is created lazily here and at the two other places that
                    // use it, so whichever runs first builds it.
                    if (Container.hav_ton_a == null) {
                        Container.hav_ton_a = new Hav(R.raw.havdm, appContext);
                    }

                    if (Container.ton_a_b == false) {
                        Container.hav_ton_a.stopPlaying();
                    }
                } catch (Exception e) {
                }

            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // light on

                pressImage.setImageResource(R.drawable.down_a_move);

                movingImage.setVisibility(View.VISIBLE);

                // getTop is the layout position and ignores the offset added by setY, so every
                // press restarts from the top; maxY is pressImage's bottom minus movingImage's
                // height, the y at which their bottom edges meet.
                currentY = movingImage.getTop();
                maxY = pressImage.getBottom() - movingImage.getHeight();

                // Only the first press after creation stores the end point and start position, so
                // later presses all run to the same end.
                if (positionSaved == false) {
                    savedMaxY = maxY;
                    positionSaved = true;
                    initialY = currentY;
                }

                // The first tick comes after 1 ms, and each later tick comes 20 ms after the one
                // before.
                handler.postDelayed(runnableLight, 1);


                try {

                    if (Container.hav_ton_a == null) {
                        Container.hav_ton_a = new Hav(R.raw.havdm, appContext);
                    }

                    if (Container.ton_a_b == false) {
                        Container.hav_ton_a.playNote();
                    }
                } catch (Exception e) {
                }

                // The vibration is outside the try, so a failure with the sound does not stop it.
                if (Container.ton_a_b == false) {
                    vibrator.vibrate(100);
                }

            }
            return true;
        }
    };

    // Moves the indicator down one pixel per tick; at the bottom, new readings are generated and the screen reloads.
    private final Runnable runnableLight = new Runnable() {
        @Override
        public void run() {
            // Each tick adds one pixel, so a 300-pixel path needs 300 ticks of 20 ms, about 6
            // seconds of holding.
            currentY += 1;
            if (currentY >= savedMaxY) {
                if (Container.ton_a_b == false) {
                    vibrator.vibrate(100);
                }


                try {

                    if (Container.hav_ton_a == null) {
                        Container.hav_ton_a = new Hav(R.raw.havdm, appContext);
                    }

                    if (Container.ton_a_b == false) {
                        Container.hav_ton_a.stopPlaying();
                    }
                } catch (Exception e) {
                }

                // New readings are made only in this mode; otherwise the restart keeps the old
                // Container values.
                if (Container.stat_is_last == true) {
                    // Math.round yields 0..1000 and integer division by 100 gives 0..10, so pulse
                    // is 67..77, diastolic 72..82 and systolic 123..133. For example, 0.4567 gives
                    // 456.7, which rounds to 457, then 4, so pulse is 71. The value 10 comes only
                    // from random values of 0.9995 or more.
                    Container.pulse = (int) (Math.round(Math.random() * 1000) / 100) + 67;
                    Container.diastolic = (int) (Math.round(Math.random() * 1000) / 100) + 72;
                    Container.systolic = (int) (Math.round(Math.random() * 1000) / 100) + 123;
                }

                // Restarting with the same intent runs onCreate again, which shows the new values
                // and resets positionSaved.
                Intent intent = getIntent();
                finish();
                startActivity(intent);

            } else {
                movingImage.setY(currentY);
                handler.postDelayed(this, 20);
            }

        }
    };

    public void onResume() {
        super.onResume();
        // Uses R.anim.nothing for both sides of the pending transition, which also covers the
        // finish-and-restart after each reading or sound toggle.
        this.overridePendingTransition(R.anim.nothing, R.anim.nothing);

        try {
            // doHC runs only when hc is non-empty and the last recorded activity is a different
            // one, so restarts of this screen do not repeat it; any exception, such as one from a
            // null field, is ignored.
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
