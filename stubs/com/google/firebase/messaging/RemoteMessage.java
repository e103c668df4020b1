// Stand-in for RemoteMessage of firebase-messaging: a push message built from the Bundle that the push host delivers.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification part of the message, or null when it has none. */
    public Notification getNotification() {
        // Only the body key counts in this stub; the library's Notification also carries a title
        // and other fields.
        return bundle.containsKey("gcm.notification.body") ? new Notification(bundle.getString("gcm.notification.body")) : null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
