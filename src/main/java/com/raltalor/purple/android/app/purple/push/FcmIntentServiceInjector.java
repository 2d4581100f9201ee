package com.raltalor.purple.android.app.purple.push;

import javax.inject.Provider;

/**
 * Injector class for dependency injection into the {@link FcmIntentService}.
 */
public final class FcmIntentServiceInjector {

    /**
     * Creates a new instance of the FcmIntentServiceInjector. The provider is not kept.
     */
    public FcmIntentServiceInjector(Provider<PushManagerImpl> pushManagerProvider) {
    }

    /**
     * Injects the {@link PushManagerImpl} instance into the specified {@code fcmIntentService}.
     *
     * @param fcmIntentService {@link FcmIntentService} instance to be injected.
     * @param pushManager The instance to inject.
     */
    public static void injectPushManager(FcmIntentService fcmIntentService, PushManagerImpl pushManager) {
        // Writes the field directly; the service's field must stay visible to this package.
        fcmIntentService.pushManager = pushManager;
    }
}
