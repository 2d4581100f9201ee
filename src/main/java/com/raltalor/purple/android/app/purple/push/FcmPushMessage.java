/*
 * Adapts an FCM RemoteMessage to the app's PushMessage by keeping its sender and data map.
 */
package com.raltalor.purple.android.app.purple.push;

import com.google.firebase.messaging.RemoteMessage;
import com.raltalor.purple.android.app.push.PushMessage;

import java.util.Collections;
import java.util.Map;

public class FcmPushMessage implements PushMessage {

    private final Map<String, String> mData;
    private final String mFrom;

    private FcmPushMessage(String mFrom, Map<String, String> mData) {
        this.mFrom = mFrom;
        this.mData = mData;
    }

    public static PushMessage fromRemoteMessage(RemoteMessage remoteMessage) {
        return new FcmPushMessage(remoteMessage.getFrom(), remoteMessage.getData());
    }

    @Override
    public String toString() {
        return String.format("FcmPushMessage{mFrom='%s', mData=%s}", mFrom, mData);
    }

    @Override
    public Map<String, String> getData() {
        // Returns a read-only view of the stored map, so callers cannot modify it, though it still
        // reflects the map taken from the RemoteMessage.
        return Collections.unmodifiableMap(mData);
    }
}
