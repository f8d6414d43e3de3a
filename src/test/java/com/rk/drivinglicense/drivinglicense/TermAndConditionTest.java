/*
 * Robolectric tests of the TermAndCondition screen. Each test builds the activity, types an email
 * and a mobile number, and clicks register. It then checks what reached the quiz server, which
 * screen starts next, the toast shown and the stored terms flag. The first test routes traffic
 * through QuizServer and waits for a push registration id before clicking. The second points the
 * HTTPS proxy at a socket that never answers, to show the click returns at once. The third checks
 * both validation toasts.
 */
package com.rk.drivinglicense.drivinglicense;

import static com.rk.drivinglicense.drivinglicense.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizbackend.QuizServer;
import utils.Global;
import utils.MyPreference;

@RunWith(RobolectricTestRunner.class)
public class TermAndConditionTest {

    private TermAndCondition fill(String email, String mobile) {
        TermAndCondition screen = Robolectric.buildActivity(TermAndCondition.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.mobileNo)).setText(mobile);
        return screen;
    }

    @Test
    public void registrationSendsOwnerInfoAndPushIdThenOpensHome() throws Exception {
        // Started before the activity is built, so every request the screen makes is recorded in
        // owners and registrations.
        QuizServer server = QuizServer.startAsProxy();
        TermAndCondition screen = fill("user@mail.com", "9876543210");
        // The click needs a registration id in place, or the RegisterId compared below could
        // differ from the one sent.
        waitUntil(() -> !Global.GcmRegistrar.registrationId.isEmpty());
        screen.findViewById(R.id.register).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        startNext(screen, Home.class);
        assertEquals(Map.of("GoogleAccount", "user@mail.com", "MobileNumber", "9876543210"), server.owners.get(0));
        assertEquals(Map.of("MobileNumber", "9876543210", "RegisterId", Global.GcmRegistrar.registrationId), server.registrations.get(0));
        assertTrue(new MyPreference(app()).isTermsAndConditionShow("termsandcondition"));
        // stop does not clear the proxy system properties that startAsProxy set.
        server.stop();
    }

    @Test
    public void registerDoesNotWaitForAServerThatDoesNotAnswer() throws Exception {
        TermAndCondition screen = fill("user@mail.com", "9876543210");
        waitUntil(() -> !Global.GcmRegistrar.registrationId.isEmpty());
        // Port 0 takes a free port; nothing ever accepts on this socket, so a request through it
        // gets no reply until it closes.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            // a click that waits for the network is let go after 3 s, when the silent proxy closes
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        silent.close();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }, 3000);
            long start = System.nanoTime();
            screen.findViewById(R.id.register).performClick();
            // A click that blocked on the proxy would last about 3 s, so under one second shows it
            // did not wait for the network.
            assertTrue(System.nanoTime() - start < 1_000_000_000L);
        }
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void wrongMobileOrEmailIsToldAndNotRegistered() {
        offline();
        // Five digits fails the ten-digit check even though the email is valid.
        TermAndCondition screen = fill("user@mail.com", "98765");
        screen.findViewById(R.id.register).performClick();
        assertEquals("Mobile no must be 10 digit value", ShadowToast.getTextOfLatestToast());
        // A second screen with a valid number leaves the email as the only thing to fail.
        fill("not-an-email", "9876543210").findViewById(R.id.register).performClick();
        assertEquals("Enter Valid Email Id.", ShadowToast.getTextOfLatestToast());
        pass(1000);
        // A second later the first screen has started nothing, and the terms flag is still unset.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(new MyPreference(app()).isTermsAndConditionShow("termsandcondition"));
    }
}
