// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): only the members this SDK calls.
package com.google.firebase.messaging;

import java.util.Map;

/** A push message: sender, data payload and notification payload; a test builds one. */
public final class RemoteMessage {
    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        mFrom = from;
        mData = data;
        mNotification = notification;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        // Returns the map as given, possibly null, whereas the real message always answers a map,
        // empty when there is no data payload.
        return mData;
    }

    /** The notification payload, null if none. */
    public Notification getNotification() {
        return mNotification;
    }

    /** A notification payload: title and body. */
    public static final class Notification {
        private final String mTitle;
        private final String mBody;

        public Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
