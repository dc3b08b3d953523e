/*
 * Tests the launcher screen, the mode choice in ControlActivity, screen-visit reporting and banner
 * cleanup. setUp clears the shared Container fields that these flows read. nextStarted and banner
 * are package helpers, and MissActivityTest uses nextStarted too.
 */
package com.evnerex.bloodpressurecontroll;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Container.stat_is_last = false;
        Container.hc = "";
        Container.lastActivity = "";
    }

    static String nextStarted(Activity activity) {
        // The shadow removes the intent it returns, so repeated calls see each started activity in
        // turn; if none was started, the call throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static View banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // addContentView appends the banner after the layout, so it is the content frame's last
        // child; once destroy removes it, this returns null.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof AdView ? last : null;
    }

    @Test
    public void launcherStarts() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evnerex.bloodpressurecontroll");
        // The manifest's launcher entry must point at MissMissActivity.
        assertEquals(MissMissActivity.class.getName(), launch.getComponent().getClassName());
        MissMissActivity activity = Robolectric.buildActivity(MissMissActivity.class, launch).setup().get();

        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(banner(activity).isShown());
        // nextpage goes to ControlActivity when stat_is_last is false and to MissActivity when it
        // is true.
        activity.nextpage(null);
        assertEquals(ControlActivity.class.getName(), nextStarted(activity));
        Container.stat_is_last = true;
        activity.nextpage(null);
        assertEquals(MissActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void controlChoosesTheMode() {
        ControlActivity activity = Robolectric.buildActivity(ControlActivity.class).setup().get();
        assertFalse(activity.getSupportActionBar().isShowing());

        activity.findViewById(R.id.measure).performClick();
        assertTrue(Container.stat_is_last);
        assertEquals(MissActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.enterValues).performClick();
        assertFalse(Container.stat_is_last);
        assertEquals(MissActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void screenVisitIsReportedOncePerChange() throws Exception {
        BlockingQueue<String> visits = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free local port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            visits.add(exchange.getRequestURI().getPath());
            // A 204 reply with length -1 sends headers only, so the app's request completes
            // without a body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            // The trailing slash matters, since doHC appends the screen name straight after hc.
            Container.hc = "http://127.0.0.1:" + server.getAddress().getPort() + "/visit/";
            ActivityController<MissMissActivity> controller = Robolectric.buildActivity(MissMissActivity.class).setup();
            // The request runs on a background thread, so the test waits up to 10 s for it to
            // arrive.
            assertEquals("/visit/MissMissActivity", visits.poll(10, SECONDS));
            // Pausing and resuming the same screen must not report again; no request arrives
            // within half a second.
            controller.pause().resume();
            assertNull(visits.poll(500, MILLISECONDS));
        } finally {
            // Stops the server in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void backLeavesAndClosingDestroysTheBanner() {
        ActivityController<MissMissActivity> controller = Robolectric.buildActivity(MissMissActivity.class).setup();
        MissMissActivity activity = controller.get();

        // Back finishes the screen, and destroying the activity must take its banner out of the
        // content frame.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNull(banner(activity));
    }
}
