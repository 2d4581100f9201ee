/*
 * Declares the entitlement login contract. Login, logout and verification return RxJava Singles,
 * and tokens and names are pushed in through onLoggedIn and the update methods. State changes are
 * published on an Observable. The nested enums are persisted by name and read back through parse.
 */
package com.raltalor.purple.android.kiosk.entitlement;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Publisher account (entitlement) login: credentials and tokens, login and logout against the
 * entitlement server, and the stream of login state changes.
 */
public interface EntitlementManager {

    /**
     * State of the entitlement login; stored by name.
     */
    enum LoginState {
        LOGGED_OUT,
        LOGGING_IN,
        LOGGED_IN,
        LOGGED_IN_INVALID_CREDENTIALS,
        LOGGING_OUT;

        /**
         * Reads a state stored with {@link #name()}.
         */
        public static LoginState parse(String name) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null, so renaming a constant makes stored values unreadable.
            return valueOf(name);
        }
    }

    /**
     * What caused the last login state change; stored by name.
     */
    enum LoginStateChangeReason {
        NONE,
        USER,
        AUTOMATIC;

        /**
         * Reads a reason stored with {@link #name()}.
         */
        public static LoginStateChangeReason parse(String name) {
            // Follows the same rules as LoginState.parse, so renaming a constant breaks stored
            // names.
            return valueOf(name);
        }
    }

    String getUsername();

    String getAccessToken();

    boolean isLoggedIn();

    Single<EntitlementListener> login(String userName);

    Single<EntitlementListener> login(String userName, String password);

    Single<EntitlementObserver> logout();

    Single<EntitlementListener> verifyLogin();

    void onLoggedIn(String accessToken, String refreshToken, String username);

    void updateAccessToken(String accessToken);

    void updateLoginName(String loginName);

    Observable<LoginStateChange> getLoginStateChanges();
}
