// Stand-in for Google Play services' GoogleCloudMessaging: no push service here; register hands out an id kept
// per install (derived from a random id stored on the device), getMessageType reads the push intent's type.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Never blocks or throws; the real register contacts the servers, throws IOException on
     * failure and must not run on the main thread.
     */
    public String register(String... senderIds) {
        SharedPreferences prefs = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).commit();
        }
        return UUID.nameUUIDFromBytes((installId + Arrays.toString(senderIds)).getBytes()).toString();
    }

    /** A push intent carries its type in the "message_type" extra; a plain message has none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
