/*
 * Decides whether the app may run by requesting the server status and mapping the reply to an
 * AppStatusResult. When offline, when the request fails or when the code is unexpected, it falls
 * back to values persisted from earlier replies. getStatus chains fetchStatus, handleResponse and
 * fallbackStatus, then publishes the result to a BehaviorSubject exposed by asObservable and to
 * each listener. The stored code and config keys carry the app id from PurpleConfig.
 */
package com.raltalor.purple.android.app.purple.status;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.raltalor.purple.android.app.purple.config.PurpleConfig;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.di.fragmentutil.DeviceUtils;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class AppStatusManager {

    static {
        LoggerFactory.getLogger(AppStatusManager.class);
    }

    private final PurpleConfig configProvider;

    private final ConnectivityMonitor connectivity;

    private final Application application;

    private final Set<AppStatusListener> listeners;

    private final PersistentDataStore preferences;

    private final Gson gson;

    private final AppStatusAPI api;

    /**
     * Holds the latest result for new subscribers, and stays empty until getStatus first emits.
     */
    private final BehaviorSubject<AppStatusResult> resultSubject = BehaviorSubject.create();

    public AppStatusManager(Application application, PurpleConfig configProvider, ConnectivityMonitor connectivity, PersistentDataStore preferences, AppStatusAPI api) {
        this.application = application;
        this.configProvider = configProvider;
        this.connectivity = connectivity;
        this.preferences = preferences;
        this.api = api;
        gson = new Gson();
        listeners = new CopyOnWriteArraySet<>();
    }

    private String appStatusKey() {
        return "app_status_".concat(configProvider.getAppId());
    }

    private String statusKey() {
        return "status_".concat(configProvider.getAppId());
    }

    private void saveLocale() {
        preferences.putString("PREF_APP_STATUS_LOCALE", ApiUriBuilder.localeTag());
    }

    private com.raltalor.purple.android.app.config.AppConfig loadCachedConfig() {
        final String json = preferences.getString(appStatusKey(), null);
        if (json == null) {
            return null;
        }

        return gson.fromJson(json, com.raltalor.purple.android.app.config.AppConfig.class);
    }

    private int loadCachedCode() {
        return preferences.getInt(statusKey(), -1);
    }

    private String loadCachedLocale() {
        return preferences.getString("PREF_APP_STATUS_LOCALE", null);
    }

    private String loadUpdateUrl() {
        return preferences.getString("update_url", "");
    }

    /**
     * Yields one result per subscription. When offline, fetchStatus completes empty and concatWith
     * supplies fallbackStatus(-1). When a reply arrives, take(1) keeps the handled result and
     * never subscribes to the fallback. An exception from the call is replaced through
     * onErrorResumeNext by fallbackStatus(-1). Publishing happens after these steps, so fallback
     * results are broadcast just like fresh ones.
     */
    public Observable<AppStatusResult> getStatus() {
        return fetchStatus()
                .flatMap(this::handleResponse)
                .concatWith(fallbackStatus(-1))
                .take(1)
                .onErrorResumeNext(fallbackStatus(-1))
                .doOnNext(resultSubject::onNext)
                .doOnNext(this::notifyListeners);
    }

    public Intent createStoreIntent() {
        final String packageName = application.getPackageName();

        final String url;

        if (DeviceUtils.isAmazon()) {
            url = "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
        } else {
            url = "http://play.google.com/store/apps/details?id=" + packageName;
        }

        final Uri link = Uri.parse(url);

        return new Intent(Intent.ACTION_VIEW, link);
    }

    public Observable<AppStatusResult> asObservable() {
        return resultSubject.hide();
    }

    /**
     * Deferred so that connectivity is checked on each subscription. execute() runs synchronously
     * on the subscribing thread, and an IOException it throws becomes onError.
     */
    public Observable<Response<com.raltalor.purple.android.app.config.AppConfig>> fetchStatus() {
        return Observable.defer(() -> {
            if (connectivity.isConnected()) {
                return Observable.fromCallable(() -> api.checkAppStatus().execute());
            } else {
                return Observable.empty();
            }
        });
    }

    private void saveCode(int code) {
        preferences.putInt(statusKey(), code);
    }

    /**
     * Replays the stored code: 200 gives the cached config unless the locale changed, 403 gives
     * forbidden, and 426 gives update required with the stored URL or an empty string. Any other
     * stored value, including -1 when nothing was stored, is overwritten with code, yielding
     * unknown(code) when connected and offline otherwise. Example: a first launch receiving 500
     * stores 500 and emits unknown(500); a later offline launch reads 500, stores -1 and emits
     * offline.
     */
    private Observable<AppStatusResult> fallbackStatus(final int code) {
        return Observable.defer(() -> {
            final int cached = loadCachedCode();
            switch (cached) {
                case 200:
                    final String locale = loadCachedLocale();
                    // A null stored locale also differs from the current tag, so it yields
                    // localeChanged.
                    if (!ApiUriBuilder.localeTag().equals(locale)) {
                        return Observable.just(AppStatusResult.localeChanged());
                    }
                    return Observable.just(AppStatusResult.success(loadCachedConfig()));
                case 403:
                    return Observable.just(AppStatusResult.forbidden());
                case 426:
                    return Observable.just(AppStatusResult.updateRequired(loadUpdateUrl()));
                default:
                    saveCode(code);
                    if (connectivity.isConnected()) {
                        return Observable.just(AppStatusResult.unknown(code));
                    } else {
                        return Observable.just(AppStatusResult.offline());
                    }
            }
        });
    }

    /**
     * Any 2xx reply stores the code, the current locale and the body for later replay. 403 and 426
     * store only the code. Other codes are resolved by fallbackStatus with that code.
     */
    private Observable<AppStatusResult> handleResponse(Response<com.raltalor.purple.android.app.config.AppConfig> r) {
        final int code = r.code();
        if (r.isSuccessful()) {
            final com.raltalor.purple.android.app.config.AppConfig config = r.body();
            saveCode(code);
            saveLocale();
            saveConfig(config);
            return Observable.just(AppStatusResult.success(config));
        } else {
            switch (code) {
                case 403:
                    saveCode(code);
                    return Observable.just(AppStatusResult.forbidden());
                case 426:
                    saveCode(code);
                    try {
                        // The 426 error body is taken as the update URL. If it cannot be read, the
                        // code stays stored without a new URL and the result carries null.
                        final String message = r.errorBody().string();
                        saveUpdateUrl(message);
                        return Observable.just(AppStatusResult.updateRequired(message));
                    } catch (Exception e) {
                        // the body could not be read
                        return Observable.just(AppStatusResult.updateRequired(null));
                    }
                default:
                    return fallbackStatus(code);
            }
        }
    }

    private void saveUpdateUrl(String message) {
        preferences.putString("update_url", message);
    }

    /**
     * A successful reply without a body removes any older cached config, so a later replayed 200
     * gives success(null).
     */
    private void saveConfig(com.raltalor.purple.android.app.config.AppConfig config) {
        if (config != null) {
            preferences.putString(appStatusKey(), gson.toJson(config));
        } else {
            preferences.remove(appStatusKey());
        }
    }

    private void notifyListeners(AppStatusResult appStatusResult) {
        // Copies the set first, so changes made to it during callbacks do not affect this round.
        final Set<AppStatusListener> listeners = new HashSet<>(this.listeners);
        for (AppStatusListener listener : listeners) {
            listener.onAppStatusChanged(appStatusResult);
        }
    }


}
