/*
 * Stand-in for Google Play services, which no package registry here serves: a plain replacement
 * with only the members that the app calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * The type of a received cloud message: its message_type extra, a plain message when it has
     * none; null for an intent that is no cloud message.
     */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * Registers the app with the given senders and hands back a new registration id each time.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return "gcm-" + UUID.randomUUID();
    }
}
