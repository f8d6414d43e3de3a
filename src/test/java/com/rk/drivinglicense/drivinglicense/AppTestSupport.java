/*
 * Helpers that Robolectric tests share. They reach the test application, cut the shadowed network,
 * set the saved language and advance the main looper's clock. waitUntil mixes fake time with real
 * sleeps because downloads run on real threads. startNext consumes the next started-activity
 * intent, checks its class and brings that activity up.
 */
package com.rk.drivinglicense.drivinglicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import utils.Constant;
import utils.MyPreference;

/** Shared steps of the app's tests. */
final class AppTestSupport {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no info for either network type, a Wi-Fi-or-mobile connectivity check sees no
        // network and code takes its offline path.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    static void setLanguage(String language) {
        new MyPreference(app()).setLanguage(language, Constant.LANGUAGE_FILE);
    }

    /**
     * Lets the device's time pass in steps of 100 ms, so that what a delayed task posts with a
     * delay of its own falls due in time too.
     */
    static void pass(long millis) {
        // For example, pass(250) idles the looper for 100, 100 and then 50 ms.
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - step)));
        }
    }

    /** Lets time pass, with real time for the network threads, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any time passes, so one that already holds returns at
        // once. Otherwise there are at most 300 rounds, about 15 s of device time and 6 s of real
        // sleep, before the test fails.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            pass(50);
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The activity that from asked for, checked to be of the expected class, and started. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume with the same intent
        // and extras the app sent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
