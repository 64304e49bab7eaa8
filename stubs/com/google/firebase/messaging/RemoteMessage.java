// Stand-in for FCM's RemoteMessage (not served): built from the delivering intent's extras. Keys
// gcm.notification.body / gcm.notification.sound make the notification part (none without a
// body); every other key is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String PREFIX = "gcm.notification.";
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            if (!key.startsWith(PREFIX)) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        String body = extras.getString(PREFIX + "body");
        notification = body == null ? null : new Notification(body, extras.getString(PREFIX + "sound"));
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String body;
        private final String sound;

        Notification(String body, String sound) {
            this.body = body;
            this.sound = sound;
        }

        public String getBody() {
            return body;
        }

        public String getSound() {
            return sound;
        }
    }
}
