package com.evnerex.bloodpressurecontroll;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

// The app-wide state that the screens read and write.
public class Container {

    public static Context currentContext;
    public static boolean stat_is_last = false;
    public static boolean ton_a_b = false;
    public static int pulse, diastolic, systolic;
    public static Hav hav_ton_a;
    public static String hc = "";
    public static String lastActivity = "";

    // Reports a visit of the screen to the address in hc: a GET of hc followed by the screen's name, off the main thread.
    public static void doHC(final String screen) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(hc + screen).openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
