/*
 * Stand-in for Firebase Cloud Messaging's message (not served here): a data map and an optional
 * notification part. Member names are the ones the app calls: c() is the data, d() the notification.
 */
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    public final Map<String, String> data;
    public final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    /** getData */
    public Map<String, String> c() {
        return data;
    }

    /** getNotification: null for a data-only message */
    public Notification d() {
        return notification;
    }

    public static final class Notification {
        /** title */
        public final String a;
        /** body */
        public final String b;

        public Notification(String title, String body) {
            this.a = title;
            this.b = body;
        }
    }
}
