/*
 * Hosts the entitlement login page in a PurpleWebView and lets its view model decide what to show.
 * View states load the page url, show progress, or end the login on error. Events either leave the
 * screen or end the login flow, and a separate loading stream covers the page while the kiosk
 * reloads. The login mode travels as a fragment argument and picks the action bar and the injected
 * component. It also decides in onLoginClosed whether the parent fragment or back navigation
 * handles the end of the login.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.view.webview.DisplayMode;
import com.raltalor.purple.android.commons.view.webview.PurpleWebView;
import com.raltalor.purple.android.commons.view.webview.WebViewCloseListener;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskBaseFragment;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContextActivityComponent;

import de.veltelio.carusmusic.resources.ViewIds;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The entitlement login as a web page (the configured custom login url or the bundled resource),
 * shown when the kiosk uses a custom login UI. The page logs in through action urls; closing it
 * behaves like cancelling the native login in the same {@link LoginMode}.
 */
public class HtmlEntitlementLoginFragment extends PurpleKioskBaseFragment implements WebViewCloseListener {

    private static final Logger LOG = LoggerFactory.getLogger(HtmlEntitlementLoginFragment.class);

    /**
     * This field and the three below are package-visible and set by the component in
     * performInjection.
     */
    ActionUrlManager actionUrlManager;

    ActionUrlParameterManager settings;

    AppMenuView actionMenu;

    KioskContext kioskServices;

    ConnectivityMonitor networkMonitor;

    /**
     * Only the loading stream lives here; the LiveData observers end with the view lifecycle on
     * their own.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();

    public static HtmlEntitlementLoginFragment newInstance(LoginMode loginMode) {
        HtmlEntitlementLoginFragment fragment = new HtmlEntitlementLoginFragment();
        Bundle arguments = new Bundle();
        // The mode is stored as its ordinal, so reordering the LoginMode constants changes the
        // mode a saved fragment comes back with.
        arguments.putInt("loginMode", loginMode.ordinal());
        fragment.setArguments(arguments);
        return fragment;
    }

    public LoginMode getLoginMode() {
        // Without the argument the mode falls back to MANUAL_LOGIN.
        int ordinal = getArguments().getInt("loginMode", LoginMode.MANUAL_LOGIN.ordinal());
        return LoginMode.values()[ordinal];
    }

    private HtmlEntitlementLoginFragmentViewModel getViewModel() {
        // ViewModelProviders keeps one view model per fragment, so every call returns the same
        // instance, also across configuration changes.
        return ViewModelProviders.of(this, getViewModelFactory()).get(HtmlEntitlementLoginFragmentViewModel.class);
    }

    @Override
    protected void performInjection(PurpleKioskContextActivityComponent component) {
        // The login mode is given to the component before inject, so the injected objects can
        // depend on it.
        component.loginFragmentComponentBuilder()
                .loginMode(getLoginMode())
                .fragment(this)
                .build()
                .inject(this);
    }

    @Override
    public ActionBarConfig getConfig() {
        // Manual login gets a full action bar; the other modes get a reduced one.
        if (getLoginMode() == LoginMode.MANUAL_LOGIN) {
            return new ActionBarConfig(true, false, false, null, true, true, true, false);
        }
        return new ActionBarConfig(false, false, true, null, false, false, false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold the webview and container_progress views looked up below.
        return inflater.inflate(LayoutResources.fragment_kiosk_manage_subscriptions_html, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web view is set up and initialized before any saved state is put back; only then
        // does the view model decide which url to load.
        PurpleWebView webview = view.findViewById(ViewIds.webview);
        webview.addListener(this);
        webview.setDisplayMode(DisplayMode.EMBEDDED, true, false, true);
        webview.setKioskContext(kioskServices);
        webview.setActionUrlManager(actionUrlManager);
        webview.initialize();
        if (savedInstanceState != null) {
            // A restored page has a url, so loadUrl later skips loading the login url again.
            webview.restoreState(savedInstanceState);
        }
        HtmlEntitlementLoginFragmentViewModel viewModel = getViewModel();
        // Loaded loads its url; Error logs and ends the login as if cancelled; Loading shows the
        // progress.
        viewModel.getViewState().observe(getViewLifecycleOwner(), state -> {
            if (state instanceof HtmlEntitlementLoginFragmentViewModel.ViewState.Loaded) {
                loadUrl(((HtmlEntitlementLoginFragmentViewModel.ViewState.Loaded) state).getUrl());
            } else if (state instanceof HtmlEntitlementLoginFragmentViewModel.ViewState.Error) {
                LOG.warn("Could not show the login page", ((HtmlEntitlementLoginFragmentViewModel.ViewState.Error) state).getError());
                onLoginClosed();
            } else if (state == HtmlEntitlementLoginFragmentViewModel.ViewState.Loading.INSTANCE) {
                showLoading(true);
            }
        });
        // CloseEvent always navigates up; ContinueToKioskEvent goes through onLoginClosed, so at
        // app start the parent continues the flow.
        viewModel.getEvents().observe(getViewLifecycleOwner(), event -> {
            if (event == HtmlEntitlementLoginFragmentViewModel.Event.CloseEvent.INSTANCE) {
                navigateUp();
            } else if (event == HtmlEntitlementLoginFragmentViewModel.Event.ContinueToKioskEvent.INSTANCE) {
                onLoginClosed();
            }
        });
        // While the kiosk reloads after a login or logout the page is covered by the progress.
        viewDisposables.add(viewModel.getLoadingState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLoading, error -> LOG.warn("Could not follow the kiosk loading", error)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the login entry in the app menu each time the screen starts.
        actionMenu.setSelectedEntry("purple://kiosk/entitlement/login/open");
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
        // Stores the web view state for onViewCreated to restore; without a view nothing is saved.
        View view = getView();
        if (view != null) {
            PurpleWebView webview = view.findViewById(ViewIds.webview);
            webview.saveState(outState);
        }
    }

    @Override
    protected void onRemoveViewReferences() {
        // Stops following the loading stream and unhooks this fragment from the web view as the
        // view goes away.
        viewDisposables.clear();
        View view = getView();
        if (view != null) {
            PurpleWebView webview = view.findViewById(ViewIds.webview);
            webview.removeListener(this);
        }
    }

    @Override
    public void onWebViewCloseRequested() {
        // The page's close request goes to the view model instead of leaving the screen directly.
        getViewModel().closeRequested();
    }

    private void loadUrl(String url) {
        View view = getView();
        // A state can arrive while the fragment has no view; it is then ignored.
        if (view == null) {
            return;
        }
        PurpleWebView webview = view.findViewById(ViewIds.webview);
        // A restored page is not loaded again, so navigation within it is kept.
        if (webview.getUrl() == null) {
            // Hides any progress a Loading state showed before the page starts loading.
            showLoading(false);
            webview.loadUrl(url);
        }
    }

    private void showLoading(boolean loading) {
        View view = getView();
        if (view != null) {
            // INVISIBLE keeps the progress container's space in the layout.
            view.findViewById(ViewIds.container_progress).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * At app start the parent decides how to go on; otherwise the screen is left.
     */
    private void onLoginClosed() {
        Fragment parentFragment = getParentFragment();
        // The parent must implement LoginFlowListener; otherwise even an app start login just
        // navigates up.
        if (getLoginMode() == LoginMode.APP_START_LOGIN && parentFragment instanceof LoginFlowListener) {
            ((LoginFlowListener) parentFragment).onLoginCancelled();
        } else {
            navigateUp();
        }
    }
}
