/*
 * Runs the whole app under Robolectric against QuizServer running as a proxy. It follows the chain
 * of activities the app starts, one after another. Screens are numbered in order and drawn to PNG
 * files until some screen starts no other.
 */
package com.rk.drivinglicense.drivinglicense;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import quizbackend.QuizServer;

/**
 * Starts the app as its host does (README's start command, not a test): the quiz backend stand-in
 * first, then SplashActivity; lets the device's time pass, starts each activity that the app asks
 * for, and writes a PNG of each screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchExample {

    @Test
    public void start() throws Exception {
        QuizServer server = QuizServer.startAsProxy();
        File screens = new File("target/screens");
        screens.mkdirs();
        // The first screen is SplashActivity; each later one is built from the intent the previous
        // screen asked for, extras included.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int screen = 1; activity != null; screen++) {
            View view = activity.getWindow().getDecorView();
            // Native graphics mode and the fixed screen qualifiers make the decor view draw real
            // pixels at the same size on every run.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The file name joins the screen's number and its class, for example
            // "1-SplashActivity.png". try-with-resources closes the stream even if compress fails.
            try (FileOutputStream out = new FileOutputStream(new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent next = null;
            // Each screen gets up to 200 rounds of 50 ms device time, 10 s in all, plus 20 ms of
            // real sleep per round so network threads can finish.
            for (int wait = 0; wait < 200 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // No started activity within the wait ends the loop; the class is loaded by name from
            // the intent's component.
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }
}
