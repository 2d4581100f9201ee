/*
 * Keeps the entitlement session in the persistent store (access token, refresh token, username,
 * login state and its reason) and talks to the server through EntitlementAPI. Login calls mark the
 * state LOGGING_IN and, on success, store the token, username and returned items before marking
 * LOGGED_IN; failures pass through ErrorToResultMapper, which turns them into EntitlementException
 * errors and adjusts the state. Every state change is persisted and emitted on a BehaviorSubject
 * seeded at construction, so subscribers receive the current state at once. verifyLogin runs again
 * after a successful token refresh that follows a 403, and logout clears the local credentials
 * however the call ends.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.config.AppConfig;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementListener;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementObserver;
import com.raltalor.purple.android.kiosk.entitlement.LoginStateChange;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EntitlementService implements EntitlementManager, ActionUrlParameterManager.ActionUrlParameterHandler {

    static final Logger LOG = LoggerFactory.getLogger(EntitlementService.class);

    private final KioskConfig settings;

    private final PersistentDataStore persistentStore;

    /**
     * Used only to build the converter that parses HTTP error bodies into EntitlementException.
     */
    final Retrofit retrofit;

    private final EntitlementAPI api;

    private final KioskAnalytics appSettings;

    /**
     * Empty annotation array passed when asking Retrofit for that converter.
     */
    static final Annotation[] NO_ANNOTATIONS = new Annotation[0];

    final MenuItemsListener entitlementStore;

    /**
     * Holds the latest login state and replays it to each new subscriber.
     */
    final BehaviorSubject<LoginStateChange> loginStateSubject;

    EntitlementService(KioskConfig settings,
        PersistentDataStore persistentStore,
        Retrofit retrofit,
        EntitlementAPI api,
        KioskAnalytics appSettings,
        MenuItemsListener entitlementStore,
        ActionUrlParameterManager actionUrlManager) {

        this.settings = settings;
        this.persistentStore = persistentStore;
        this.retrofit = retrofit;
        this.api = api;
        this.appSettings = appSettings;
        this.entitlementStore = entitlementStore;

        // isLoggedIn reads persistentStore, so this must follow the field assignments; it reports
        // the stored login to analytics at startup.
        appSettings.onStateChanged("HAS_ENTITLEMENT_LOGIN", isLoggedIn());
        actionUrlManager.addActionUrlHandler(this);

        // Seeded from the stored values, which are derived and persisted when missing, so the
        // subject always holds a state.
        this.loginStateSubject = BehaviorSubject.createDefault(
            new LoginStateChange(
                loadLoginState(),
                loadLoginStateChangeReason()
            ));
    }

    private void clearRefreshToken() {
        persistentStore.remove("PREF_ENTITLEMENT_REFRESH_TOKEN");
    }

    /**
     * With no stored state, it derives LOGGED_IN or LOGGED_OUT from whether an access token exists
     * and persists it, so later starts read the stored value.
     */
    private LoginState loadLoginState() {
        String loginState = persistentStore.getString("PREF_ENTITLEMENT_LOGIN_STATE", null);
        if (loginState == null) {
            LoginState newState;
            if (isLoggedIn()) {
                newState = LoginState.LOGGED_IN;
            } else {
                newState = LoginState.LOGGED_OUT;
            }
            saveLoginState(newState);
            return newState;
        } else {
            return LoginState.parse(loginState);
        }
    }

    private LoginStateChangeReason loadLoginStateChangeReason() {
        String loginStateChangeReason = persistentStore.getString("PREF_ENTITLEMENT_LOGIN_STATE_CHANGE_REASON", null);
        // A missing reason defaults to NONE and is persisted.
        if (loginStateChangeReason == null) {
            saveLoginStateChangeReason(LoginStateChangeReason.NONE);
            return LoginStateChangeReason.NONE;
        } else {
            return LoginStateChangeReason.parse(loginStateChangeReason);
        }
    }

    /**
     * Builds a fresh map on every call. The forced-login flag and entitlement mode are always
     * present; username and tokens are added only while logged in, and the refresh token may be
     * null. checkNotNull throws NullPointerException when no app config is loaded.
     */
    @Override
    public Map<String, String> getMetadata() {

        Map<String, String> parameters = new HashMap<>(5);
        parameters.put("entitlement_forced_login_enabled", String.valueOf(settings.isAppStartForcedLoginEnabled()));

        AppConfig appConfig = settings.getAppConfig();
        Preconditions.checkNotNull(appConfig);
        parameters.put("entitlement_mode", appConfig.getEntitlementMode().getValue());

        if (isLoggedIn()) {
            parameters.put("entitlement_login", getUsername());
            parameters.put("entitlement_token", getAccessToken());
            parameters.put("entitlement_refresh_token", getRefreshToken());
        }

        return parameters;
    }

    @Override
    public String getUsername() {
        return persistentStore.getString("PREF_ENTITLEMENT_USERNAME", null);
    }

    @Override
    public String getAccessToken() {
        return persistentStore.getString("PREF_ENTITLEMENT_ACCESS_TOKEN", null);
    }

    /**
     * Logged in means a non-empty stored access token; null and empty both count as logged out.
     * Being final, it cannot be overridden, which matters because the constructor calls it.
     */
    @Override
    public final boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public String getRefreshToken() {
        return persistentStore.getString("PREF_ENTITLEMENT_REFRESH_TOKEN", null);
    }

    /**
     * Deferred so the refresh token is read when subscribed, not when the Single is created.
     * Without a token it emits an authorization with null fields instead of calling the server.
     */
    public Single<EntitlementListener> refreshAccessToken() {

        return Single.defer(() -> {

            String refreshToken = getRefreshToken();
            if (TextUtils.isEmpty(refreshToken)) {
                // no refresh token available, do nothing
                return Single.just(new EntitlementAuthorization(null, null));
            }

            return api
                .refreshAccessToken(refreshToken)
                .doOnSuccess(result -> updateAccessToken(result.getAccessToken()))
                .doOnError((Consumer<Throwable>) error -> {
                    // A 403 means the refresh token was rejected, so it is dropped; doOnError does
                    // not swallow the error, which still reaches the subscriber.
                    if (error instanceof HttpException && ((HttpException) error).response().code() == 403) {
                        LOG.warn("Refresh token invalid, removing refreshToken");
                        clearRefreshToken();
                    }
                });
        });
    }

    /**
     * Sets LOGGING_IN each time the Single is subscribed, before the request. On success the
     * token, username, items and analytics flag are updated before LOGGED_IN is emitted, so state
     * observers see the stored data. Errors go through ErrorToResultMapper with reason USER.
     */
    @Override
    public Single<EntitlementListener> login(String userName) {

        return Single.defer(() -> {
            setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER);
            return api
                .login(userName)
                .doOnSuccess(result -> {
                    saveAccessToken(result.getAccessToken());
                    updateLoginName(userName);
                    entitlementStore.setItems(result.getItems());
                    appSettings.onStateChanged("HAS_ENTITLEMENT_LOGIN", true);
                    setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER);
                })
                .onErrorResumeNext(new ErrorToResultMapper<>(LoginStateChangeReason.USER));
        });
    }

    /**
     * Also reports the logged-out flag to analytics, since isLoggedIn depends on this token.
     */
    void clearAccessToken() {
        persistentStore.remove("PREF_ENTITLEMENT_ACCESS_TOKEN");
        appSettings.onStateChanged("HAS_ENTITLEMENT_LOGIN", false);
    }

    void clearUsername() {
        persistentStore.remove("PREF_ENTITLEMENT_USERNAME");
    }

    private void saveAccessToken(String accessToken) {
        LOG.debug("saveAccessToken[accessToken=<hidden>]");
        persistentStore.putString("PREF_ENTITLEMENT_ACCESS_TOKEN", accessToken);
    }

    private void saveUsername(String userName) {
        persistentStore.putString("PREF_ENTITLEMENT_USERNAME", userName);
    }

    /**
     * Same sequence as the username-only login, with the password sent as a second form field.
     */
    @Override
    public Single<EntitlementListener> login(String userName, String password) {

        return Single.defer(() -> {
            setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER);
            return api
                .login(userName, password)
                .doOnSuccess(result -> {
                    saveAccessToken(result.getAccessToken());
                    updateLoginName(userName);
                    entitlementStore.setItems(result.getItems());
                    appSettings.onStateChanged("HAS_ENTITLEMENT_LOGIN", true);
                    setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER);
                })
                .onErrorResumeNext(new ErrorToResultMapper<>(LoginStateChangeReason.USER));
        });
    }

    /**
     * Looks up the key in a freshly built metadata map; unknown keys, and session keys while
     * logged out, give null.
     */
    @Override
    public String getParameter(@NonNull String key) {

        return getMetadata().get(key);
    }

    @Override
    public Single<EntitlementObserver> logout() {

        return Single.defer(() -> {
            // Without an access token it succeeds at once, with no request.
            if (!isLoggedIn()) {
                return Single.just(PurpleLogoutOutcome.Success.INSTANCE);
            }

            setLoginState(LoginState.LOGGING_OUT, LoginStateChangeReason.USER);
            final String refreshToken = getRefreshToken();
            final String accessToken = getAccessToken();
            // Sends the refresh token when one exists, else the access token; for example, an
            // empty refresh token and a stored access token sends the access token.
            final String logoutToken = !TextUtils.isEmpty(refreshToken) ? refreshToken : accessToken;

            return api
                .logout(logoutToken)
                .doFinally(() -> {
                    clearAccessToken();
                    clearRefreshToken();
                    clearUsername();
                    entitlementStore.setItems(null);
                    setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER);
                })
                .onErrorResumeNext(new ErrorToResultMapper<>(LoginStateChangeReason.USER))
                .map(result -> {
                    if (result.isError()) {
                        final Response response = result.response();
                        if (response != null) {
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                return new PurpleLogoutOutcome.Error(errorBody.string());
                            }
                            return new PurpleLogoutOutcome.Error(String.format(Locale.ENGLISH,
                                "Error with response: %d %s",
                                response.code(),
                                response.message()));
                        }
                        final Throwable error = result.error();
                        if (error != null) {
                            return new PurpleLogoutOutcome.Error(error.getMessage());
                        }
                        return new PurpleLogoutOutcome.Error(String.format("Unknown error: %s", result));
                    }
                    return PurpleLogoutOutcome.Success.INSTANCE;
                });
        });
    }

    /**
     * Without an access token it emits an empty authorization; otherwise it checks the stored
     * token and saves the returned token and items.
     */
    @Override
    public Single<EntitlementListener> verifyLogin() {

        return Single.<EntitlementListener>defer(() -> {
            if (!isLoggedIn()) {
                return Single.just(new EntitlementAuthorization(null, null));
            }
            String accessToken = getAccessToken();
            return api
                .verifyLogin(accessToken)
                .doOnSuccess(result -> {
                    saveAccessToken(result.getAccessToken());
                    entitlementStore.setItems(result.getItems());
                });
        }).retryWhen(errors -> errors.flatMapSingle(e -> {
            if (e instanceof HttpException) {
                if (((HttpException) e).response().code() == 403) {
                    LOG.debug("Got '403 Forbidden' result on verifyLogin");
                    if (!TextUtils.isEmpty(getRefreshToken())) {
                        LOG.warn("Refresh token available, try to refresh accessToken");
                        return refreshAccessToken();
                    }
                }
                return Single.error(e);
            }
            return Single.error(e);
        })).onErrorResumeNext(new ErrorToResultMapper<>(LoginStateChangeReason.AUTOMATIC));
    }

    /**
     * Stores credentials obtained outside this service. The access token is saved as given, while
     * an empty refresh token or username clears the stored value.
     */
    @Override
    public void onLoggedIn(String accessToken, String refreshToken, String username) {

        saveAccessToken(accessToken);
        updateRefreshToken(refreshToken);
        updateLoginName(username);
        appSettings.onStateChanged("HAS_ENTITLEMENT_LOGIN", true);
        setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER);
    }

    @Override
    public void updateAccessToken(String accessToken) {
        LOG.debug("updateAccessToken[accessToken=<hidden>]");
        if (TextUtils.isEmpty(accessToken)) {
            clearAccessToken();
        } else {
            saveAccessToken(accessToken);
        }
    }

    @Override
    public void updateLoginName(String loginName) {
        LOG.debug("updateLoginName[loginName={}]", loginName);
        if (TextUtils.isEmpty(loginName)) {
            clearUsername();
        } else {
            saveUsername(loginName);
        }
    }

    private void saveRefreshToken(String refreshToken) {
        LOG.debug("saveRefreshToken[refreshToken=<hidden>]");
        persistentStore.putString("PREF_ENTITLEMENT_REFRESH_TOKEN", refreshToken);
    }

    public void updateRefreshToken(String refreshToken) {
        LOG.debug("updateRefreshToken[accessToken=<hidden>]");
        if (TextUtils.isEmpty(refreshToken)) {
            clearRefreshToken();
        } else {
            saveRefreshToken(refreshToken);
        }
    }

    private void saveLoginState(LoginState loginState) {
        persistentStore.putString("PREF_ENTITLEMENT_LOGIN_STATE", loginState.name());
    }

    private void saveLoginStateChangeReason(LoginStateChangeReason loginStateChangeReason) {
        persistentStore.putString("PREF_ENTITLEMENT_LOGIN_STATE_CHANGE_REASON", loginStateChangeReason.name());
    }

    /**
     * Persists state and reason before emitting, so a subscriber that reads the store when
     * notified sees the new values.
     */
    void setLoginState(LoginState loginState, LoginStateChangeReason loginStateChangeReason) {
        saveLoginState(loginState);
        saveLoginStateChangeReason(loginStateChangeReason);
        loginStateSubject.onNext(
            new LoginStateChange(
                loginState,
                loginStateChangeReason
            ));
    }

    @Override
    public Observable<LoginStateChange> getLoginStateChanges() {
        // hide() stops callers from casting back to the subject and pushing states themselves.
        return loginStateSubject.hide();
    }

    /**
     * Used with onErrorResumeNext. It always returns an error Single, never a value, so it only
     * translates the error and updates the state; being generic, one class fits every Single type.
     */
    private class ErrorToResultMapper<T> implements Function<Throwable, Single<? extends T>> {

        private final LoginStateChangeReason changeReason;

        ErrorToResultMapper(LoginStateChangeReason changeReason) {
            this.changeReason = changeReason;
        }

        @Override
        public Single<? extends T> apply(Throwable error) throws Exception {
            if (error instanceof HttpException) {
                HttpException e = (HttpException) error;
                // A 403 marks the credentials invalid with the caller's reason; the error is still
                // passed on.
                if (e.response().code() == 403) {
                    LOG.warn("Forbidden error during entitlement call, switch to invalid credentials state");
                    setLoginState(LoginState.LOGGED_IN_INVALID_CREDENTIALS, changeReason);
                }
                // Retrofit's converter parses the HTTP error body into an EntitlementException; if
                // reading it fails, an EntitlementException with code 1 wraps the IOException.
                Converter<ResponseBody, EntitlementException> converter =
                    retrofit.responseBodyConverter(EntitlementException.class, NO_ANNOTATIONS);
                try {
                    return Single.error(converter.convert(e.response().errorBody()));
                } catch (IOException e1) {
                    return Single.error(new EntitlementException(1, "", e1));
                }
            }
            // Non-HTTP failures, such as an IOException from the connection, roll LOGGING_IN back
            // to LOGGED_OUT and leave other states as they are; HTTP errors have already returned
            // above.
            if (loginStateSubject.getValue().getLoginState() == LoginState.LOGGING_IN) {
                EntitlementService.this.setLoginState(LoginState.LOGGED_OUT, changeReason);
            }
            return Single.error(new EntitlementException(1, "", error));
        }
    }

}
