/*
 * Robolectric tests of MissActivity. They cover the colour bands shown for entered values and the
 * press-and-hold scan with its tone, vibration and indicator. They also cover the sound toggle
 * kept in Container.ton_a_b and the info and rate dialogs. Container's fields are static and
 * outlive each activity, so setUp resets them. setUp also lets ShadowMediaPlayer load the tone
 * resource and records every player created.
 */
package com.evnerex.bloodpressurecontroll;

import static com.evnerex.bloodpressurecontroll.StartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MissActivityTest {

    /**
     * JUnit builds a new test instance per method, so this list starts empty in each test and
     * holds players in creation order.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Starts each test in scan mode with the sound on, whatever an earlier test left behind.
        Container.stat_is_last = true;
        Container.ton_a_b = false;
        Container.hav_ton_a = null;
        Container.hc = "";
        // ShadowMediaPlayer cannot prepare a source without registered info; this gives the tone a
        // 250 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.evnerex.bloodpressurecontroll/" + R.raw.havdm),
                new ShadowMediaPlayer.MediaInfo(250, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static MissActivity start(Intent intent) {
        return Robolectric.buildActivity(MissActivity.class, intent).setup().get();
    }

    private static void touch(MissActivity activity, int action) {
        // One event at (0, 0) with time 0, sent straight to the scan area, so only its action
        // matters.
        activity.findViewById(R.id.imageView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs the delayed work that falls due, so the
        // scan timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static long vibrated(MissActivity activity) {
        // The length of the last vibration the shadow vibrator recorded, or 0 if none.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private static String text(MissActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the three inputs, saves, then compares the three labels and the colours of the three
     * bars; colors is given in systolic, diastolic, pulse order.
     */
    private static void check(MissActivity activity, String systolic, String diastolic, String pulse,
                              String systolicText, String diastolicText, String pulseText, int... colors) {
        ((EditText) activity.findViewById(R.id.systolicInput)).setText(systolic);
        ((EditText) activity.findViewById(R.id.diastolicInput)).setText(diastolic);
        ((EditText) activity.findViewById(R.id.pulseInput)).setText(pulse);
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(systolicText, text(activity, R.id.textViewA));
        assertEquals(diastolicText, text(activity, R.id.textViewB));
        assertEquals(pulseText, text(activity, R.id.textViewC));
        int[] bars = {R.id.textViewAView, R.id.textViewBView, R.id.textViewCView};
        for (int i = 0; i < bars.length; i++) {
            // The bar backgrounds must be ColorDrawables, or the cast fails; colour ids are
            // resolved through the activity so the theme's values are compared.
            assertEquals(activity.getColor(colors[i]), ((ColorDrawable) activity.findViewById(bars[i]).getBackground()).getColor());
        }
    }

    @Test
    public void enteredValuesShowTheirBands() {
        // Goes through ControlActivity so its enterValues click, not setUp, sets stat_is_last to
        // false for input mode.
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
        control.findViewById(R.id.enterValues).performClick();
        MissActivity activity = start(shadowOf(control).getNextStartedActivity());

        // 150 lies at or above 141 and 95 at or above 91, so both bars are blue; a pulse gets only
        // its value and a red bar.
        check(activity, "150", "95", "72", "SYS: 150 [x >= 141]", "DIA: 95 [x >= 91]", "PUL: 72",
                R.color.colorBlue, R.color.colorBlue, R.color.colorRed);
        // An empty pulse shows its placeholder text in the plain text colour; 130 and 85 sit in
        // the middle bands, both yellow.
        check(activity, "130", "85", "", "SYS: 130 [121 <= x < 141]", "DIA: 85 [81 <= x < 91]",
                activity.getString(R.string.app_values_d), R.color.colorYellow, R.color.colorYellow, R.color.colorText);
        // Decimals are kept as typed; 120.5 lies in 91 to 121, and 80.5 in 61 to 81, both red.
        check(activity, "120.5", "80.5", "72", "SYS: 120.5 [91 <= x < 121]", "DIA: 80.5 [61 <= x < 81]", "PUL: 72",
                R.color.colorRed, R.color.colorRed, R.color.colorRed);
        // Values just below the lowest bounds, 91 and 61, fall in the bottom band, yellow.
        check(activity, "90", "60", "72", "SYS: 90 [x < 91]", "DIA: 60 [x < 61]", "PUL: 72",
                R.color.colorYellow, R.color.colorYellow, R.color.colorRed);
        check(activity, "", "", "72", activity.getString(R.string.app_values_b), activity.getString(R.string.app_values_c),
                "PUL: 72", R.color.colorText, R.color.colorText, R.color.colorRed);
        // Text that is not a number is handled like an empty field.
        check(activity, ".", "-", "72", activity.getString(R.string.app_values_b), activity.getString(R.string.app_values_c),
                "PUL: 72", R.color.colorText, R.color.colorText, R.color.colorRed);
    }

    @Test
    public void holdingTheScanAreaMakesNewReadings() {
        // Seeded values show up in the labels at start, each followed by a space.
        Container.pulse = 1;
        Container.diastolic = 2;
        Container.systolic = 3;
        MissActivity activity = start(null);
        assertEquals("3 ", text(activity, R.id.sys));
        assertEquals("2 ", text(activity, R.id.dia));
        assertEquals("1 ", text(activity, R.id.pul));
        assertEquals("fonts/havm.otf", shadowOf(((TextView) activity.findViewById(R.id.sys)).getTypeface()).getFontDescription().getFamilyName());

        touch(activity, MotionEvent.ACTION_DOWN);
        // After 10 s of holding, each reading lies within 5 of 72, 77 or 128, and the activity
        // finishes and starts itself again.
        idle(10000);
        assertTrue(Container.pulse >= 67 && Container.pulse <= 77);
        assertTrue(Container.diastolic >= 72 && Container.diastolic <= 82);
        assertTrue(Container.systolic >= 123 && Container.systolic <= 133);
        assertTrue(activity.isFinishing());
        assertEquals(MissActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void lettingGoEarlyStopsTheToneAndPutsTheIndicatorBack() {
        MissActivity activity = start(null);
        View indicator = activity.findViewById(R.id.imageView12);

        touch(activity, MotionEvent.ACTION_DOWN);
        // Half a second in, the indicator has moved below its layout position, the first player is
        // playing and the phone vibrated for 100 ms.
        idle(500);
        assertTrue(indicator.getY() > indicator.getTop());
        assertTrue(players.get(0).isPlaying());
        assertEquals(100, vibrated(activity));
        touch(activity, MotionEvent.ACTION_UP);
        // Letting go stops the tone, hides the indicator and puts it back at its layout top.
        assertFalse(players.get(0).isPlaying());
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        assertEquals(indicator.getTop(), indicator.getY(), 0);
        // Even well past the scan time no restart is queued, so releasing cancels the pending
        // finish.
        idle(10000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void soundOffSwitchesTheIconAndSilencesThePress() {
        MissActivity activity = start(null);
        // Switching the sound off sets the shared flag and restarts the screen.
        activity.findViewById(R.id.soundOn).performClick();
        assertTrue(Container.ton_a_b);
        assertTrue(activity.isFinishing());

        // The reloaded screen gets the restart intent, so it reads the flag the click just set.
        MissActivity reloaded = start(shadowOf(activity).getNextStartedActivity());
        ImageView icon = reloaded.findViewById(R.id.soundOn);
        assertEquals(R.drawable.ton_b, shadowOf(icon.getDrawable()).getCreatedFromResId());
        touch(reloaded, MotionEvent.ACTION_DOWN);
        idle(500);
        // With the sound off, a press neither vibrates nor starts the first player created in this
        // test.
        assertEquals(0, vibrated(reloaded));
        assertFalse(players.get(0).isPlaying());
    }

    /**
     * The latest dialog must be a support AlertDialog that is showing, with the third info
     * message.
     */
    private static void assertInfoAlert(MissActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.app_info3msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void infoShowsBigMsgOnceThenTheAlert() {
        MissActivity activity = start(null);
        // The first info tap shows BigMsg and stores an OPENTIMES count of 1 in the RATE
        // preferences; the second tap shows the alert instead.
        activity.make_star2(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BigMsg && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, activity.getSharedPreferences("RATE", Context.MODE_PRIVATE).getInt("OPENTIMES", 0));

        activity.make_star2(null);
        assertInfoAlert(activity);
    }

    @Test
    public void rateOpensTheStoreWhereAnAppHandlesIt() {
        MissActivity activity = start(null);
        // No installed app handles the store link yet, so nothing is started.
        activity.make_star(null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evnerex.bloodpressurecontroll"));
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "store";
        handler.activityInfo.name = "store.Details";
        // Registers a handler for the exact store intent, so the next tap resolves and starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, handler);
        activity.make_star(null);
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // With OPENTIMES already at 1, rating starts nothing and shows the info alert.
        activity.getSharedPreferences("RATE", Context.MODE_PRIVATE).edit().putInt("OPENTIMES", 1).commit();
        activity.make_star(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertInfoAlert(activity);
    }
}
