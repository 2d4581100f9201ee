/*
 * Makes an EncryptedPersistentDataService usable straight from its constructor. After the parent
 * is built around the context and the delegate, the ANDROID_ID from Settings.Secure is passed to
 * init.
 */
package com.raltalor.purple.android.persistence;

import android.content.Context;
import android.provider.Settings;

/**
 * The {@link DefaultPersistentDataStore}: an {@link EncryptedPersistentDataService} that is ready
 * for use once built. The values are encrypted under this device's id (the package name where the
 * device has none); the salt is kept in the given plain store.
 */
public final class EncryptedPersistentData extends EncryptedPersistentDataService implements DefaultPersistentDataStore {

    public EncryptedPersistentData(Context context, PersistentDataStore delegate) {
        super(context, delegate);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID falls back to the package name, so init does not receive null from
        // this constructor.
        init(deviceId != null ? deviceId : context.getPackageName());
    }
}
