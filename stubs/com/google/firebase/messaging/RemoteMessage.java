package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, beside the FirebaseMessagingService
 * stand-in: a push message whose data are the string values of the bundle it was delivered with.
 */
public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Keeps every String value; the library's getData leaves out reserved keys such as
                // from.
                if (value instanceof String) data.put(key, (String) value);
            }
        }
    }

    /** The message's data: key to value. */
    public Map<String, String> getData() {
        return data;
    }
}
