/*
 * Coordinates push messaging. init starts Firebase on a background thread when push is enabled.
 * refreshRegistration then either registers the device token with the backend or, when push is
 * off, deletes the instance id and the stored token. The registration id is persisted under
 * registration_id and exposed as the action URL parameter push_registration_token. Incoming
 * messages are fanned out to listeners; messages that arrive while there are none are queued for
 * the next listener. All registration work waits on the initialized flag.
 */
package com.raltalor.purple.android.app.purple.push;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.push.PushMessage;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class PushManagerImpl implements PushManager, ActionUrlParameterManager.ActionUrlParameterHandler {

    private static final Logger LOG = LoggerFactory.getLogger(PushManagerImpl.class);

    /**
     * A HashSet, so adding the same listener twice registers it once and delivery order is
     * unspecified.
     */
    private final Set<PushListener> pushListeners = new HashSet<>();

    private final List<PushMessage> pendingMessages = new ArrayList<>();

    private final FirebaseService firebaseService;
    private final AppConfig appConfig;
    private final PushRegistrationAPI pushRegistrationApi;
    private final PersistentDataStore preferences;
    private final ActionUrlParameterManager appLifecycle;

    /**
     * Set only through setInitialized; true after a successful Firebase init and required by
     * refreshRegistration.
     */
    private boolean initialized;

    /**
     * Last token passed to onTokenRefreshed; stays null until then, since registration does not
     * write it.
     */
    @Nullable
    private String pushToken;

    public PushManagerImpl(FirebaseService firebaseService,
                           AppConfig appConfig,
                           PushRegistrationAPI pushRegistrationApi,
                           PersistentDataStore preferences,
                           ActionUrlParameterManager appLifecycle) {
        this.firebaseService = firebaseService;
        this.appConfig = appConfig;
        this.pushRegistrationApi = pushRegistrationApi;
        this.preferences = preferences;
        this.appLifecycle = appLifecycle;
    }

    @SuppressLint("CheckResult")
    private void registerToken() {
        // Gets the token, POSTs it on the io scheduler and stores it there, then logs and notifies
        // listeners on the main thread. A non-2xx response becomes an error, for example status
        // 404 gives Unexpected status: 404. Any error is only logged, and nothing is then stored
        // or notified.
        firebaseService.getToken()
                .flatMap(token -> Single.create((SingleOnSubscribe<String>) emitter -> {
                    try {
                        final Response<ResponseBody> response = pushRegistrationApi
                                .registerDevice(token, "")
                                .execute();
                        if (response.isSuccessful()) {
                            emitter.onSuccess(token);
                        } else {
                            final int code = response.code();
                            emitter.onError(new Exception("Unexpected status: " + code));
                        }
                    } catch (IOException exception) {
                        emitter.onError(exception);
                    }
                })
                        .subscribeOn(Schedulers.io()))
                .doOnSuccess(this::storeRegistrationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registrationId -> {
                    LOG.info("success: registration id {}", registrationId);
                    notifyTokenListeners(registrationId);
                }, e -> LOG.error("Error could not register token: {}", e.getMessage()));
    }

    @Nullable
    private String getStoredRegistrationId() {
        LOG.debug("restoreRegistrationId");
        return preferences.getString("registration_id", null);
    }

    @Override
    public Map<String, String> getMetadata() {
        // Collections.singletonMap accepts a null value, so when no id is stored the map still
        // contains the key mapped to null.
        return Collections.singletonMap("push_registration_token", getStoredRegistrationId());
    }

    @Override
    @Nullable
    public String getParameter(@NonNull String param) {
        // Returns the stored registration id for push_registration_token and null for any other
        // key.
        return getMetadata().get(param);
    }

    /**
     * Ignored when push is disabled; otherwise keeps the token and re-runs registration, which
     * still needs initialized to be true.
     */
    void onTokenRefreshed(String refreshedToken) {
        if (appConfig.isPushEnabled()) {
            LOG.debug("onTokenRefreshed[refreshedToken={}", refreshedToken);
            pushToken = refreshedToken;
            refreshRegistration();
        }
    }

    @Override
    @Nullable
    public String getPushToken() {
        return pushToken;
    }

    @Override
    @SuppressLint("CheckResult")
    public void init() {
        // initialized turns true and registration starts on the main thread only after
        // initializeApp has finished on the io thread; a failure is only logged and leaves
        // initialized unchanged.
        if (appConfig.isPushEnabled()) {
            appLifecycle.addActionUrlHandler(this);
            Completable.fromAction(firebaseService::initializeApp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            () -> {
                                setInitialized(true);
                                refreshRegistration();
                            },
                            e -> LOG.warn("Error during firebase init: {}", e.getMessage(), e));
        } else {
            setInitialized(false);
        }
    }

    @Override
    public void onMessageReceived(PushMessage message) {
        // While push is disabled, messages are dropped rather than queued.
        if (appConfig.isPushEnabled()) {
            dispatchMessage(message);
        }
    }

    @Override
    public void registerPushListener(PushListener listener) {
        pushListeners.add(listener);

        // Messages are queued only while the set is empty, and every registration clears the
        // queue, so the replay here reaches just the listener added now.
        if (!pendingMessages.isEmpty()) {
            for (PushMessage message : pendingMessages) {
                dispatchMessage(message);
            }
            pendingMessages.clear();
        }
    }

    @Override
    public void unregisterPushListener(PushListener listener) {
        pushListeners.remove(listener);
    }

    @SuppressLint("CheckResult")
    @VisibleForTesting
    void refreshRegistration() {
        final boolean pushEnabled = appConfig.isPushEnabled();

        // init sets initialized to true only with push enabled, so the delete branch runs only if
        // isPushEnabled later returns false or setInitialized(true) was called directly. The
        // stored id is removed on the main thread after deleteInstanceId succeeds; if that call
        // fails, the id stays stored.
        if (initialized) {
            if (pushEnabled) {
                registerToken();
            } else if (!TextUtils.isEmpty(getStoredRegistrationId())) {
                LOG.debug("Push is disabled but registration token is stored, delete token");
                Completable.fromAction(firebaseService::deleteInstanceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::deleteRegistrationId,
                                e -> LOG.warn("Could not delete instance id: {}", e.getMessage(), e));
            }
        }
    }

    private void storeRegistrationId(@NonNull String registrationId) {
        LOG.debug("storeRegistrationId[registrationId={}]", registrationId);
        preferences.putString("registration_id", registrationId);
    }

    @VisibleForTesting
    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    private void deleteRegistrationId() {
        LOG.debug("deleteRegistrationId");
        preferences.remove("registration_id");
    }

    private void notifyTokenListeners(String token) {
        // Iterates over a copy so a listener may register or unregister during the callback;
        // unlike dispatchMessage, an exception here is not caught.
        final Set<PushListener> safeListeners = new HashSet<>(pushListeners);
        for (PushListener pushListener : safeListeners) {
            pushListener.onTokenReceived(token);
        }
    }

    private void dispatchMessage(PushMessage message) {
        // A message that finds no listener is queued for the next registerPushListener, and the
        // loop below then has nothing to deliver.
        if (pushListeners.isEmpty()) {
            pendingMessages.add(message);
        }

        final Set<PushListener> safeListeners = new HashSet<>(pushListeners);
        for (PushListener pushListener : safeListeners) {
            // Each listener gets its own try, so one failing listener does not stop delivery to
            // the rest; the failure is only logged.
            try {
                pushListener.onPushReceived(message);
            } catch (Exception e) {
                LOG.warn("Error in onPushReceived of {}: {}", pushListener, e.getMessage());
            }
        }
    }

}
