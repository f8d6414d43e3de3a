/*
 * Sends push broadcasts to the app and checks the notification they produce. It covers the path
 * where the receiver must set up Global itself because Global.mcontext is still null.
 */
package com.rk.drivinglicense.drivinglicense;

import static com.rk.drivinglicense.drivinglicense.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.Global;

@RunWith(RobolectricTestRunner.class)
public class GcmMessageReceiverTest {

    private void push(String title, String message) {
        // The push intent action and the package category reach GcmMessageReceiver only through
        // its manifest registration, so this also tests that the registration matches.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app().getPackageName()).putExtra("title", title).putExtra("message", message));
        // Broadcasts are delivered on the main looper, so time must pass before the receiver has
        // run.
        pass(100);
    }

    @Test
    public void twoMessagesShowOneInboxNotificationThatOpensHome() {
        Global.mcontext = null; // as in a new process: no screen has set it
        push("Quiz", "New questions today");
        push("News", "Office hours changed");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes leave one notification, because both are posted under the same
        // Global.NOTIFICATION_ID.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(Global.NOTIFICATION_ID);
        // The summary text is "title : message" of the latest push only.
        assertEquals("News : Office hours changed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The inbox lines hold only the messages, newest first.
        assertArrayEquals(new CharSequence[] {"Office hours changed", "New questions today"},
                notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        // The notification's count equals the number of pushes received so far.
        assertEquals(2, notification.number);
        assertEquals(Home.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
