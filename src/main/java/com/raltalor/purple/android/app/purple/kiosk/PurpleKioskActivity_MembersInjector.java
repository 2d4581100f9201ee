/*
 * Static setters that write the kiosk activity's two injected fields directly, which is why those
 * fields are package-private. Each call only assigns the value, with no check.
 */
package com.raltalor.purple.android.app.purple.kiosk;

import com.raltalor.purple.android.app.IntentProvider;
import com.raltalor.purple.android.app.StorageAwareHost;

/**
 * Sets the kiosk activity's own members; its base activity members go through the base
 * injectors.
 */
public final class PurpleKioskActivity_MembersInjector {

    public static void injectIntentProvider(PurpleKioskActivity instance, IntentProvider intentProvider) {
        instance.intentProvider = intentProvider;
    }

    public static void injectStorageAwareHost(PurpleKioskActivity instance, StorageAwareHost storageAwareHost) {
        instance.storageAwareHost = storageAwareHost;
    }
}
