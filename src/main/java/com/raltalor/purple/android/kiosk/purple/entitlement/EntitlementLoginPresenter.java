/*
 * Adds login-screen rules to EntitlementPresenter: which login state changes redraw the view, when
 * cancel is shown or enabled, and how cancel or success leaves the screen. While a view is
 * attached, the presenter is registered with the ActionUrlManager, so an OAuth cancel URL can
 * close the screen. Each exit path here ends in view.onLoginCancelled. Success and non-relogin
 * cancels call it directly; a relogin cancel calls it after refreshViewState has logged out and
 * pruned issues. lastLoginState is the only mutable field, and it lets onLoginStateChanged react
 * to transitions rather than to single states.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.annotation.SuppressLint;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.deeplink.UrlPatterns;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.LoginSucceededEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntitlementLoginPresenter extends EntitlementPresenter<EntitlementLoginView> implements ActionUrlHandler {

    private static final Logger LOG = LoggerFactory.getLogger(EntitlementLoginPresenter.class);

    /**
     * Set once per instance by LoginPresenterProvider from the fragment's arguments.
     */
    private final LoginMode loginMode;

    private final ActionUrlManager actionUrlManager;

    /**
     * Null before the first state change, so none of the transition tests match on that first
     * call.
     */
    private EntitlementManager.LoginState lastLoginState;

    public EntitlementLoginPresenter(LoginMode loginMode,
                                     KioskConfig kioskConfig,
                                     EntitlementManager entitlementManager,
                                     SubscriptionService subscriptionService,
                                     IssueRepository kioskManager,
                                     ConnectivityMonitor networkMonitor, ContentManager kioskAnalytics, KioskContext kioskEventBus, KioskFragmentFactory kioskNavigationManager, KioskAnalytics databaseMaintenance) {
        super(kioskConfig, entitlementManager, subscriptionService, kioskManager, networkMonitor, kioskAnalytics, kioskEventBus, kioskNavigationManager, databaseMaintenance);
        this.loginMode = loginMode;
        // Construction fails with NullPointerException if kioskEventBus returns no
        // ActionUrlManager, instead of failing later in attachView or clearView.
        ActionUrlManager settings = kioskEventBus.getActionUrlManager();
        Preconditions.checkNotNull(settings);
        this.actionUrlManager = settings;
    }

    private boolean isLoginAllowed() {
        boolean appStartForcedLoginEnabled = kioskConfig.isAppStartForcedLoginEnabled();
        boolean oauthLogin = kioskConfig.isOAuthLogin();
        // Example: with forced app-start login on and OAuth off, MANUAL_LOGIN allows cancel, while
        // APP_START_LOGIN and RELOGIN do not. Turning OAuth on allows it for RELOGIN as well.
        switch (loginMode) {
            case MANUAL_LOGIN:
                return true;
            case APP_START_LOGIN:
                return !appStartForcedLoginEnabled;
            case RELOGIN:
                return !appStartForcedLoginEnabled || oauthLogin;
            default:
                return false;
        }
    }

    /**
     * Reached from both the success and the error path of issue pruning, so the screen closes even
     * if that cleanup fails.
     */
    private void onLogoutComplete() {
        if (view != null) {
            view.onLoginCancelled();
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        // For relogin, cancel is disabled when the connection drops. onNetworkChanged enables it
        // again.
        if (view != null && loginMode == LoginMode.RELOGIN) {
            view.setCancelEnabled(false);
        }
    }

    @Override
    public void onLoginButtonClicked() {
        // Relogin with OAuth skips the base click handling and calls loginWithCredentials
        // directly.
        if (loginMode == LoginMode.RELOGIN && kioskConfig.isOAuthLogin()) {
            loginWithCredentials();
        } else {
            super.onLoginButtonClicked();
        }
    }

    @Override
    protected void onLoginSuccess() {
        // Posts LoginSucceededEvent with the current username if there is an event bus, then
        // leaves through onLoginCancelled, the same exit the cancel path uses.
        if (eventBus != null) {
            String username = entitlementManager.getUsername();
            eventBus.onActionEvent(new LoginSucceededEvent(username));
        }
        if (view != null) {
            view.onLoginCancelled();
        }
    }

    @Override
    protected boolean isOAuthEnabled() {
        // Relogin counts as OAuth-enabled whatever the base class decides.
        return super.isOAuthEnabled() || loginMode == LoginMode.RELOGIN;
    }

    @Override
    public boolean handleActionUrl(ActionUrl action) {
        String url = action.getUri().toString();
        boolean cancel = UrlPatterns.oauthCancelPattern.matcher(url).matches();
        if (cancel && view != null) {
            // As the cancel button does, a relogin logs out before the screen closes.
            if (loginMode == LoginMode.RELOGIN) {
                refreshViewState();
            } else {
                view.onLoginCancelled();
            }
        }
        // Returns true for every cancel URL, even with no view attached, so the URL counts as
        // handled although nothing closes.
        return cancel;
    }

    @SuppressLint("CheckResult")
    public void refreshViewState() {
        // A failed logout is replaced by a success item so the cleanup below still runs. The
        // subscription is not kept, so this class cannot dispose it.
        entitlementManager
                .logout()
                .onErrorReturnItem(PurpleLogoutOutcome.Success.INSTANCE)
                .doOnSuccess((loginState) -> {
                    // Clears stored entitlements, then prunes issues on the io scheduler and
                    // finishes on the main thread, where onLogoutComplete touches the view.
                    sessionStore.clearEntitlements();
                    kioskManager
                            .removeUnavailableIssues()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onLogoutComplete, throwable -> {
                                LOG.warn("Error during logout, continuing anyway", throwable);
                                onLogoutComplete();
                            });
                })
                .subscribe();
    }

    @Override
    protected void onViewAttached(EntitlementLoginView view) {
        super.onViewAttached(view);

        if (this.loginMode == LoginMode.RELOGIN) {
            // Example: a relogin view attached while offline gets cancel disabled; attached while
            // online, it gets cancel enabled.
            view.setCancelEnabled(networkMonitor.isConnected());
        }
    }

    @Override
    public void attachView(EntitlementLoginView view) {
        super.attachView(view);
        // The handler stays registered from attachView until clearView, which removes it before
        // the base class clears the view.
        actionUrlManager.addActionUrlHandler(this);
    }

    @Override
    public void onNetworkChanged(NetworkType type) {
        super.onNetworkChanged(type);
        if (view != null && loginMode == LoginMode.RELOGIN) {
            // Any network change enables relogin cancel again, whatever the type.
            view.setCancelEnabled(true);
        }
    }

    @Override
    public void clearView() {
        actionUrlManager.removeActionUrlHandler(this);
        super.clearView();
    }

    @Override
    protected void onLoginStateChanged(EntitlementManager.LoginState state) {
        // Example: in MANUAL_LOGIN a change from LOGGING_IN to LOGGED_IN skips the full update. In
        // APP_START_LOGIN every LOGGED_IN skips it. A skipped update leaves the view and cancel
        // visibility as they were.
        boolean fullUpdate = true;
        if (loginMode == LoginMode.MANUAL_LOGIN && lastLoginState == EntitlementManager.LoginState.LOGGING_IN && state == EntitlementManager.LoginState.LOGGED_IN) {
            fullUpdate = false;
        }
        if (loginMode == LoginMode.APP_START_LOGIN && state == EntitlementManager.LoginState.LOGGED_IN) {
            fullUpdate = false;
        }
        boolean oAuthLogin = kioskConfig.isOAuthLogin();
        boolean relogin = this.loginMode == LoginMode.RELOGIN;
        boolean loginCanceled = lastLoginState == EntitlementManager.LoginState.LOGGED_IN_INVALID_CREDENTIALS && state == EntitlementManager.LoginState.LOGGED_IN;
        // For relogin with OAuth, a change from LOGGED_IN_INVALID_CREDENTIALS to LOGGED_IN closes
        // the screen. The full update below still runs afterwards.
        if (relogin && oAuthLogin && loginCanceled && view != null) {
            view.onLoginCancelled();
        }
        if (fullUpdate) {
            super.onLoginStateChanged(state);
            if (view != null) {
                // Cancel is visible only when isLoginAllowed permits it for the current mode and
                // config. With OAuth, the login button is also disabled and loading is switched
                // off.
                boolean cancelable = isLoginAllowed();
                view.setCancelVisible(cancelable);

                if (oAuthLogin) {
                    view.setLoginEnabled(false);
                    view.setLoading(false);
                }
            }
        }
        // Updated on every call, skipped updates included, so the next call compares against this
        // state.
        lastLoginState = state;
    }
}
