/*
 * Firebase messaging service that forwards each received message, converted by
 * FcmPushMessage.fromRemoteMessage, and each new registration token to PushManagerImpl. The push
 * manager is injected in onCreate from the application's component, so the application must
 * implement PurpleComponent. onCreate runs before any message callback, so the field is set by the
 * time it is used.
 */
package com.raltalor.purple.android.app.purple.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raltalor.purple.android.app.purple.PurpleComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives the Firebase push messages and token updates and hands them to the push manager.
 */
public class FcmIntentService extends FirebaseMessagingService {

    private static final Logger LOG = LoggerFactory.getLogger(FcmIntentService.class);

    PushManagerImpl pushManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ((PurpleComponent) getApplication()).getComponent().injectFcmIntentService(this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Only the sender is logged, not the message content.
        LOG.debug("onMessageReceived[from={}]", remoteMessage.getFrom());
        pushManager.onMessageReceived(FcmPushMessage.fromRemoteMessage(remoteMessage));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        pushManager.onTokenRefreshed(token);
    }
}
