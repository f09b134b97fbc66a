// Stand-in for Firebase Cloud Messaging's RemoteMessage: the string values of a data message.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        if (extras != null)
            for (String key : extras.keySet())
                if (extras.get(key) != null)
                    data.put(key, String.valueOf(extras.get(key)));
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Only data messages are delivered here, so there is never a notification part. */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        public String getBody() {
            return null;
        }
    }
}
