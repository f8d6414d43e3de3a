// Stand-in for Google Cloud Messaging's client: register hands out a new registration id.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * Ignores the sender ids and never goes online, unlike the library.
     */
    public String register(String... senderIds) throws IOException {
        return UUID.randomUUID().toString();
    }
}
