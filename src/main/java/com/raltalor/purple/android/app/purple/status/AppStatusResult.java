/*
 * Immutable, serializable outcome of an app status check, built only through factory methods that
 * pair an AppGuardResponseCode with its data. success carries the AppConfig and updateRequired
 * carries the update URL as its message; every other outcome has neither.
 */
package com.raltalor.purple.android.app.purple.status;

import com.raltalor.purple.android.app.config.AppConfig;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class AppStatusResult implements Serializable {

    private static final long serialVersionUID = -8180445895631932970L;

    private final AppGuardResponseCode responseCode;

    private final String message;

    private final AppConfig body;

    private AppStatusResult(AppGuardResponseCode responseCode, int statusCode, String message, AppConfig body) {
        this.responseCode = responseCode;
        this.message = message;
        this.body = body;
    }

    public static AppStatusResult success(AppConfig config) {
        return new AppStatusResult(AppGuardResponseCode.OK, 200, null, config);
    }

    public static AppStatusResult forbidden() {
        return new AppStatusResult(AppGuardResponseCode.FORBIDDEN, 403, null, null);
    }

    public static AppStatusResult localeChanged() {
        return new AppStatusResult(AppGuardResponseCode.LOCALE_CHANGED, -1, null, null);
    }

    public static AppStatusResult offline() {
        return new AppStatusResult(AppGuardResponseCode.OFFLINE, -1, null, null);
    }

    public AppGuardResponseCode getResponseCode() {
        return this.responseCode;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * message is the update URL, either from the 426 reply body or the stored one, and may be null
     * or empty.
     */
    public static AppStatusResult updateRequired(String message) {
        return new AppStatusResult(AppGuardResponseCode.UPDATE_REQUIRED, 426, message, null);
    }

    public static AppStatusResult unknown(int statusCode) {
        return new AppStatusResult(AppGuardResponseCode.UNKNOWN, statusCode, null, null);
    }

    /**
     * Null except for success, and null even then when the reply or the cache held no config.
     */
    public AppConfig getBody() {
        return this.body;
    }

}
