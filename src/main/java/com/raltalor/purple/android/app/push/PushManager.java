package com.raltalor.purple.android.app.push;

import androidx.annotation.Keep;

/**
 * Manages push registration.
 */
@Keep
public interface PushManager {

    /**
     * Key in the push message data map that holds the message text.
     */
    String KEY_MESSAGE = "msg";

    /**
     * Key in the push message data map that holds the push type.
     */
    String KEY_TYPE = "type";

    /**
     * Value of the type entry that marks a plain message push; the data map holds strings, so it
     * is compared as text.
     */
    String PUSH_TYPE_MESSAGE = "1";

    /**
     * Initializes push support.
     */
    void init();

    /**
     * Registers a {@link PushListener}.
     *
     * @param listener the listener to register
     */
    void registerPushListener(PushListener listener);

    /**
     * Unregisters a {@link PushListener}.
     *
     * @param listener the listener to unregister
     */
    void unregisterPushListener(PushListener listener);

    /**
     * Returns the push token.
     *
     * @return push token
     */
    String getPushToken();

    /**
     * Called when a push message is received.
     *
     * @param pushMessage the push message
     */
    void onMessageReceived(PushMessage pushMessage);

    /**
     * Listener that is notified when the push token is updated or a push message is available.
     */
    interface PushListener {

        /**
         * Called when a push token is available.
         *
         * @param token the token
         */
        void onTokenReceived(String token);

        /**
         * Called when a push notification is received.
         *
         * @param message the push notification
         */
        void onPushReceived(PushMessage message);
    }
}
