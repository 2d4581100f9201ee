/*
 * Startup task that registers the injected push handler with the PushManager, then initializes the
 * manager and finishes synchronously.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.initialization.InitializationTask;
import com.raltalor.purple.android.app.purple.push.PushNotificationHandler;
import com.raltalor.purple.android.app.push.PushManager;

import javax.inject.Provider;

/**
 * An initialization task which registers a {@link PushNotificationHandler} as push listener at the {@link PushManager}.
 *
 */
public class PushListenerInitializer extends InitializationTask {

    private final Provider<PushManager> pushManagerProvider;

    private final PushNotificationHandler pushListener;

    public PushListenerInitializer(Provider<PushManager> pushManagerProvider, PushNotificationHandler pushListener) {
        this.pushManagerProvider = pushManagerProvider;
        this.pushListener = pushListener;
    }

    @Override
    protected void perform(final TaskCallback callback) {
        // The provider is queried twice, so registration and init reach the same manager only if
        // the provider returns a shared instance.
        pushManagerProvider.get().registerPushListener(pushListener);
        pushManagerProvider.get().init();
        callback.onFinished();
    }
}
