/*
 * Keeps encrypted key-value data in a SecurePreferences instance built by init, with a salt kept
 * in plain form in the injected PersistentDataService. Each store, restore and remove needs init
 * to have run first, because securePreferences is null until then. Resource-id overloads turn the
 * id into text via getKey and delegate to the String-key overloads. Booleans and strings go to
 * SecurePreferences directly, while int and long values are written as decimal text and parsed
 * back on restore.
 */
package com.raltalor.purple.android.persistence;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.google.common.io.BaseEncoding;
import com.mndfcktory.android.encryptedUserprefs.SecurePreferences;

import java.security.SecureRandom;

public class EncryptedPersistentDataService implements SecurePersistentDataService {
    private final Context context;
    private final PersistentDataService persistentDataService;
    private final Resources resources;
    /**
     * Assigned only in init; a later init call replaces it for all methods.
     */
    private SecurePreferences securePreferences;

    static {
        new Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public EncryptedPersistentDataService(Context context, PersistentDataService persistentDataService) {
        this.context = context;
        this.persistentDataService = persistentDataService;
        this.resources = this.context.getResources();
    }

    /**
     * Resources.getString throws NotFoundException for an id with no string resource.
     */
    private final String getKey(@StringRes int key) {
        return this.resources.getString(key);
    }

    @Override
    public void init(String key) {
        // Uses the fixed preference name "default" and a salt that getSalt may create and persist
        // on first use.
        init("default", key, getSalt());
    }

    @Override
    public void remove(String key) {
        this.securePreferences.removeValue(key);
    }

    @Override
    public void remove(@StringRes int key) {
        this.securePreferences.removeValue(getKey(key));
    }

    public final void init(String preferenceName, String key, String salt) {
        this.securePreferences = new SecurePreferences(this.context, preferenceName, key, salt, true);
    }

    public void store(String key, boolean value) {
        this.securePreferences.putBoolean(key, value);
    }

    @Override
    public void store(@StringRes int key, boolean value) {
        store(getKey(key), value);
    }

    @Override
    public void store(String key, String value) {
        this.securePreferences.putString(key, value);
    }

    @Override
    public void store(@StringRes int key, String value) {
        store(getKey(key), value);
    }

    @Override
    public void store(String key, int value) {
        this.securePreferences.putString(key, String.valueOf(value));
    }

    @Override
    public void store(String key, long value) {
        this.securePreferences.putString(key, String.valueOf(value));
    }

    @Override
    public void store(@StringRes int key, long value) {
        store(getKey(key), value);
    }

    public boolean restore(String key, boolean defaultValue) {
        return this.securePreferences.getBoolean(key, defaultValue);
    }

    @Override
    public boolean restore(@StringRes int key, boolean defaultValue) {
        return restore(getKey(key), defaultValue);
    }

    @Override
    public String restore(String key, String defaultValue) {
        String storedValue = this.securePreferences.getString(key);
        // An empty stored string counts as absent, so after store(key, "") this returns
        // defaultValue.
        if (!TextUtils.isEmpty(storedValue)) {
            return storedValue;
        }
        return defaultValue;
    }

    @Override
    public String restore(@StringRes int key, String defaultValue) {
        return restore(getKey(key), defaultValue);
    }

    @Override
    public int restore(String key, int defaultValue) {
        String storedValue = this.securePreferences.getString(key);
        if (!TextUtils.isEmpty(storedValue)) {
            // Throws NumberFormatException if the stored text is not a decimal int, such as
            // "3000000000" written by store(key, long).
            return Integer.parseInt(storedValue);
        }
        return defaultValue;
    }

    @Override
    public long restore(String key, long defaultValue) {
        String storedValue = this.securePreferences.getString(key);
        // Shares the text format with store(key, int), so store("n", 5) followed by restore("n",
        // 0L) yields 5L.
        if (!TextUtils.isEmpty(storedValue)) {
            return Long.parseLong(storedValue);
        }
        return defaultValue;
    }

    @Override
    public long restore(@StringRes int key, long defaultValue) {
        return restore(getKey(key), defaultValue);
    }

    private final String restoreSalt() {
        // Reads the salt from the unencrypted store under the literal key "salt", with an empty
        // string as the default.
        return this.persistentDataService.restore("salt", "");
    }

    /**
     * Returns the stored salt or creates a new one if none is available.
     */
    private final String getSalt() {
        String salt = restoreSalt();
        // Only a null result leads to createSalt; any other value is returned as it is.
        return salt == null ? createSalt() : salt;
    }

    /**
     * Generates a random salt and stores it in the plain persistent data service.
     */
    private final String createSalt() {
        SecureRandom secureRandom = new SecureRandom();
        // 32 random bytes encode to 44 Base64 characters: ten full 3-byte groups give 40, and the
        // last 2 bytes give 4 more with one '=' pad.
        byte[] bytes = new byte[32];
        secureRandom.nextBytes(bytes);
        String encodedSalt = BaseEncoding.base64().encode(bytes);
        // Persisting the salt lets later init calls rebuild SecurePreferences with the same salt.
        this.persistentDataService.store("salt", encodedSalt);
        return encodedSalt;
    }
}
