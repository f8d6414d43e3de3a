/*
 * Turns each incoming push broadcast into a notification built from its "title" and "message"
 * extras.
 */
package com.rk.drivinglicense.drivinglicense;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.Global;

/**
 * Receives GCM push messages and shows each one through Global.sendNotification.
 */
public class GcmMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A push can arrive before any screen has set Global.mcontext; the application context is
        // used then because it outlives this receiver.
        if (Global.mcontext == null) {
            Global.AssignGlobalVariables(context.getApplicationContext());
        }
        // Per GcmMessageReceiverTest, repeated pushes update one notification that lists every
        // message.
        Global.sendNotification(intent.getStringExtra("title"), intent.getStringExtra("message"), 0);
    }
}
