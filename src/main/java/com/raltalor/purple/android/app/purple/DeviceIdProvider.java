/*
 * Supplies a per-install device id and publishes it to a ParameterRegistry as the "device_id"
 * parameter once init is subscribed. The id is resolved lazily on the first getName call. The
 * platform ANDROID_ID is used when it passes isInvalidId, otherwise an id stored earlier in the
 * PersistentDataStore, otherwise a fresh random id that is then stored. The result is cached in a
 * field guarded by the object's monitor, so resolution runs once per instance.
 */
package com.raltalor.purple.android.app.purple;

import android.annotation.SuppressLint;
import android.app.Application;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.params.ParameterRegistry;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;

import io.reactivex.Completable;

public class DeviceIdProvider implements NamedInitializer, ParameterRegistry.ParameterProvider, com.raltalor.purple.android.app.DeviceIdManager {

    private final Application application;

    private final PersistentDataStore dataStore;

    private final ParameterRegistry listener;

    /**
     * Cached id: null until the first getName call and never cleared afterwards.
     */
    private String deviceId;

    DeviceIdProvider(Application application, PersistentDataStore dataStore, ParameterRegistry listener) {
        this.application = application;
        this.dataStore = dataStore;
        this.listener = listener;
    }

    @SuppressLint("HardwareIds")
    private String resolveDeviceId() {
        // Each fallback is tried only when the previous source fails isInvalidId. A generated id
        // is written to the store so later runs find it there when ANDROID_ID stays unusable.
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isInvalidId(id)) {
            id = loadStoredDeviceId();
            if (isInvalidId(id)) {
                id = generateDeviceId();
                storeDeviceId(id);
            }
        }
        return id;
    }

    private String loadStoredDeviceId() {
        return dataStore.getString(PurpleResourceIds.pref_device_id, null);
    }

    @Override
    public Map<String, String> getParams() {
        // Goes through getName, so the first request for params triggers id resolution and
        // possibly a write to the data store.
        return Collections.singletonMap("device_id", getName());
    }

    @Override
    public synchronized String getName() {
        if (deviceId == null) {
            deviceId = resolveDeviceId();
        }
        return deviceId;
    }

    @Override
    public String getParam(@NonNull String key) {
        return getParams().get(key);
    }

    @Override
    public Completable init() {
        // Registration happens only when the Completable is subscribed, and a null registry makes
        // it a no-op.
        return Completable.fromAction(() -> {
            ParameterRegistry urlListener = listener;
            if (urlListener != null) {
                urlListener.register(this);
            }
        });
    }

    private static String generateDeviceId() {
        SecureRandom random = new SecureRandom();
        // 64 random bits printed in base 16 without leading zeros, so the result has at most 16
        // digits; any value below 16^15 prints as 15 digits or fewer.
        return new BigInteger(64, random).toString(16);
    }

    private void storeDeviceId(String id) {
        dataStore.putString(PurpleResourceIds.pref_device_id, id);
    }

    private static boolean isInvalidId(CharSequence id) {
        // 9774d56d682e549c is a known invalid android id
        return id == null || "9774d56d682e549c".equals(id) || id.length() < 15;
    }
}
