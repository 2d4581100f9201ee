/*
 * Base presenter for the native entitlement login form; subclasses specialize it through the view
 * type and the protected hooks. Attaching a view sets up the form from KioskConfig, registers for
 * connectivity changes and subscribes to the manager's login state. clearView undoes all three,
 * and because every Rx subscription lives in viewDisposables, results that arrive after the view
 * is gone are dropped. Login goes either to an OAuth action url or to the manager with the typed
 * credentials, and results come back on the main thread. Logout always goes on to remove
 * unavailable issues, even when the logout call itself fails.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementListener;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;
import com.raltalor.purple.android.presenter.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives an entitlement login screen: shows the logged-in or logged-out form from the entitlement
 * manager's login state, sends the entered credentials, and logs out. The server decides; nothing
 * here grants access by itself.
 */
public abstract class EntitlementPresenter<V extends EntitlementView> extends BasePresenter<V> implements ConnectivityListener {

    private static final Logger LOG = LoggerFactory.getLogger(EntitlementPresenter.class);

    /**
     * Handed to the action url manager instead of calling the entitlement manager when OAuth login
     * is configured.
     */
    private static final String OAUTH_START_URL = "purple://kiosk/entitlement/login/oauth/start";

    protected final KioskConfig kioskConfig;

    protected final EntitlementManager entitlementManager;

    protected final SubscriptionService sessionStore;

    protected final IssueRepository kioskManager;

    protected final ConnectivityMonitor networkMonitor;

    protected final ContentManager contentManager;

    protected final KioskContext kioskContext;

    protected final KioskFragmentFactory fragmentFactory;

    protected final KioskAnalytics eventBus;

    /**
     * Holds the login state subscription and any in-flight login or logout call. clearView clears
     * it rather than disposing it, so the same presenter can take a new view later.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();

    protected EntitlementPresenter(KioskConfig kioskConfig,
                                   EntitlementManager entitlementManager,
                                   SubscriptionService subscriptionService,
                                   IssueRepository kioskManager,
                                   ConnectivityMonitor networkMonitor,
                                   ContentManager contentManager,
                                   KioskContext kioskContext,
                                   KioskFragmentFactory fragmentFactory,
                                   KioskAnalytics analytics) {
        this.kioskConfig = kioskConfig;
        this.entitlementManager = entitlementManager;
        this.sessionStore = subscriptionService;
        this.kioskManager = kioskManager;
        this.networkMonitor = networkMonitor;
        this.contentManager = contentManager;
        this.kioskContext = kioskContext;
        this.fragmentFactory = fragmentFactory;
        this.eventBus = analytics;
    }

    /**
     * Routes the base class's setView through attachView, so onViewAttached runs however the view
     * is set.
     */
    @Override
    public void setView(V view) {
        attachView(view);
    }

    public void attachView(V view) {
        // The base view field is set first, so it is in place before the login state subscription
        // made in onViewAttached can deliver.
        super.setView(view);
        onViewAttached(view);
    }

    /**
     * Configures the form from the kiosk settings and follows the login state from now on.
     */
    protected void onViewAttached(V view) {
        // A null limit from KioskConfig becomes 0 through maxLength, which the view takes as no
        // limit.
        view.setTitleRes(maxLength(kioskConfig.getEntitlementLoginTextMaxLength()));
        view.setMessageRes(maxLength(kioskConfig.getEntitlementLoginPasswordMaxLength()));
        view.setTextType(kioskConfig.getEntitlementLoginTextType());
        view.setButtonTextType(kioskConfig.getEntitlementLoginPasswordType());
        view.setLogoutEnabled(kioskConfig.isEntitlementLoginLogoEnabled());
        view.setRememberVisible(kioskConfig.isEntitlementLoginDescriptionEnabled());
        view.setFieldsEnabled(kioskConfig.isEntitlementLoginLinkRegisterEnabled(),
                kioskConfig.isEntitlementLoginLinkRecoveryEnabled(),
                kioskConfig.isEntitlementLoginLinkMoreEnabled());
        // The current connection is set before listening, so the form is right even if no network
        // event follows.
        view.setConnected(networkMonitor.isConnected());
        networkMonitor.addListener(this);
        // Observed on the main thread because onLoginStateChanged touches the view; an error is
        // only logged and ends the following.
        viewDisposables.add(entitlementManager.getLoginStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(change -> onLoginStateChanged(change.getLoginState()),
                        error -> LOG.warn("Could not follow the login state", error)));
    }

    /**
     * First stops the subscriptions and the network listener, then lets the base class drop the
     * view.
     */
    @Override
    public void clearView() {
        viewDisposables.clear();
        networkMonitor.removeListener(this);
        super.clearView();
    }

    /**
     * Maps the state to the form: both transitions show progress, LOGGED_IN shows the user's name,
     * and any other state shows the logged-out form, with the password field only when its type is
     * not DISABLED.
     */
    protected void onLoginStateChanged(EntitlementManager.LoginState state) {
        if (view == null) {
            return;
        }
        switch (state) {
            case LOGGING_IN:
            case LOGGING_OUT:
                view.showProgress();
                break;
            case LOGGED_IN:
                view.hideLoadingOverlay();
                view.setUsername(entitlementManager.getUsername());
                break;
            default:
                view.hideLoadingOverlay();
                view.setEditable(kioskConfig.getEntitlementLoginPasswordType() != KioskEntitlementTextType.DISABLED);
                break;
        }
    }

    /**
     * Acts as a toggle: when already logged in it only shows the logged-in screen; otherwise it
     * starts a login.
     */
    public void onLoginLogoutClicked() {
        if (entitlementManager.isLoggedIn()) {
            if (view != null) {
                view.showLoggedInScreen();
            }
        } else {
            onLoginButtonClicked();
        }
    }

    public void onLoginButtonClicked() {
        // With OAuth on, the form's fields are not read at all; the action url takes over.
        if (isOAuthEnabled()) {
            kioskContext.getActionUrlManager().handleActionUrl(OAUTH_START_URL);
        } else {
            loginWithCredentials();
        }
    }

    /**
     * Finishing input logs in exactly as the login button does, including the OAuth choice.
     */
    public void onInputDone() {
        onLoginButtonClicked();
    }

    protected boolean isOAuthEnabled() {
        return kioskConfig.isOAuthLogin();
    }

    /**
     * Sends the entered name (and password, unless the password field is disabled) to the
     * entitlement server.
     */
    @SuppressLint("CheckResult")
    protected void loginWithCredentials() {
        if (view == null) {
            return;
        }
        final String username = view.getUsername();
        // An empty name, or one the view rejects, stops here without a server call and without any
        // error shown by the presenter.
        if (TextUtils.isEmpty(username) || !view.validateUsername(username)) {
            return;
        }
        // With the password type DISABLED, the one-argument login sends the name only; the
        // password is still read but not sent.
        final boolean withPassword = kioskConfig.getEntitlementLoginPasswordType() != KioskEntitlementTextType.DISABLED;
        final String password = view.getPassword();
        view.showProgress();
        view.hideProgress();
        final Single<EntitlementListener> login = withPassword
                ? entitlementManager.login(username, password)
                : entitlementManager.login(username);
        // The call runs on the io scheduler and reports on the main thread. Because it is held in
        // viewDisposables, clearView cancels a pending login and neither callback then runs.
        viewDisposables.add(login
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) {
                        view.clearErrors();
                    }
                    onLoginSuccess();
                }, this::onLoginFailed));
    }

    /**
     * Hook subclasses can extend; the base only hides the overlay.
     */
    protected void onLoginSuccess() {
        if (view != null) {
            view.hideLoadingOverlay();
        }
    }

    /**
     * Server errors (EntitlementException) get their own text through showError; anything else,
     * such as an IOException, gets the generic error. The failure is logged even when the view is
     * already gone.
     */
    private void onLoginFailed(Throwable error) {
        LOG.warn("Login failed", error);
        if (view == null) {
            return;
        }
        view.hideLoadingOverlay();
        if (error instanceof EntitlementException) {
            view.showError((EntitlementException) error);
        } else {
            view.showGenericError();
        }
    }

    /**
     * Logs out after the user confirmed it; content the user may no longer open is removed.
     */
    @SuppressLint("CheckResult")
    public void onLogoutConfirmed() {
        if (view != null) {
            view.showProgress();
        }
        // Steps: log out, treat a failed logout as success so the local cleanup still runs, then
        // removeUnavailableIssues. The overlay is hidden on both outcomes, and only a cleanup
        // error reaches the error callback.
        viewDisposables.add(entitlementManager.logout()
                .onErrorReturnItem(PurpleLogoutOutcome.Success.INSTANCE)
                .flatMapCompletable(outcome -> kioskManager.removeUnavailableIssues())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view != null) {
                        view.hideLoadingOverlay();
                    }
                }, error -> {
                    LOG.warn("Error during logout", error);
                    if (view != null) {
                        view.hideLoadingOverlay();
                    }
                }));
    }

    public void onRegisterLinkClicked(String url) {
        openLink(url);
    }

    public void onRecoveryLinkClicked(String url) {
        openLink(url);
    }

    public void onMoreLinkClicked(String url) {
        openLink(url);
    }

    /**
     * The three link handlers all end here; an empty or null url is ignored.
     */
    private void openLink(String url) {
        if (!TextUtils.isEmpty(url)) {
            kioskContext.getActionUrlManager().handleActionUrl(url);
        }
    }

    /**
     * Any network change counts as connected; only onConnectionLost sets false.
     */
    @Override
    public void onNetworkChanged(NetworkType networkType) {
        if (view != null) {
            view.setConnected(true);
        }
    }

    @Override
    public void onConnectionLost() {
        if (view != null) {
            view.setConnected(false);
        }
    }

    /**
     * Unboxes a limit that may be null: null gives 0, 120 gives 120.
     */
    private static int maxLength(Integer value) {
        return value != null ? value : 0;
    }
}
