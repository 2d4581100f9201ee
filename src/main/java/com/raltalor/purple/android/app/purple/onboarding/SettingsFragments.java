/*
 * Shows the onboarding page named by the app_onboarding_url resource in a WebView with JavaScript
 * enabled. The page calls back through an OnboardingJavascriptInterface bound to this fragment,
 * which arrives at onClosed. There the "show again" answer is stored inverted as
 * pref_app_onboarding_shown. The fragment then either pops itself from the back stack when
 * standalone, or asks the parent PurpleKioskFragment to refresh. The standalone flag travels as a
 * fragment argument set by newInstance, and it also decides whether the page's links go to the
 * ActionUrlManager or are swallowed.
 */
package com.raltalor.purple.android.app.purple.onboarding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.BasePurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The HTML onboarding: shows the configured onboarding page in a web view. The page closes it
 * through {@link OnboardingJavascriptInterface}; its answer to "show again" is stored, so the
 * kiosk shows the onboarding at start only until the user has finished it.
 */
public final class SettingsFragments extends BasePurpleFragment implements OnboardingListener {

    public static final Companion Companion = new Companion(null);

    /**
     * Name under which the page reaches {@link OnboardingJavascriptInterface#closeOnboarding}.
     */
    private static final String JS_INTERFACE_NAME = "purpleOnboarding";

    private static final String ARG_STANDALONE = "standalone";

    /**
     * This field and the two below are filled by component.inject(this) in injectComponent.
     */
    KioskContext kioskContext;

    ActionUrlManager actionUrlManager;

    ActionUrlParameterManager urlManager;

    /**
     * Set between onCreateView and releaseViews and null otherwise, which is why saveState and
     * releaseViews check it.
     */
    private WebView webView;

    public static SettingsFragments newInstance(boolean standalone) {
        return Companion.newInstance(standalone);
    }

    /**
     * True when opened on request (purple://app/onboarding/app_start/open) rather than by the
     * kiosk at app start.
     */
    private boolean isStandalone() {
        final Bundle arguments = getArguments();
        // Missing arguments or a missing flag read as false, the app start case.
        return arguments != null && arguments.getBoolean(ARG_STANDALONE, false);
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.inject(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new OnboardingJavascriptInterface(this), JS_INTERFACE_NAME);
        // At app start the links of the page are swallowed, so the onboarding cannot be left
        // except through its own close call.
        final ActionUrlManager linkHandler = isStandalone() ? actionUrlManager : new NoopActionUrlManager(actionUrlManager);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return linkHandler.handleActionUrl(url);
            }
        });
        // A fresh page loads when there is no saved state, or when restoreState returns null
        // because the bundle holds no usable WebView state; otherwise the restored history is
        // shown.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(getString(PurpleResourceIds.app_onboarding_url));
        }
        return webView;
    }

    @Override
    public void onClosed(boolean showAgain) {
        // Stored before the isAdded check, so the answer is kept even when the fragment has
        // already left its host; showAgain true stores false, so the onboarding counts as not yet
        // shown.
        kioskContext.getPreferenceStore().setBooleanRes(PurpleResourceIds.pref_app_onboarding_shown, !showAgain);
        // The callback can arrive after the fragment has been detached, and
        // getParentFragmentManager would throw then, so it stops here.
        if (!isAdded()) {
            return;
        }
        if (isStandalone()) {
            // Popping the back stack of the manager that holds this fragment returns to the screen
            // shown before it.
            getParentFragmentManager().popBackStack();
        } else {
            // the kiosk's closeOnboarding (named refreshFragments in the kiosk fragment): removes
            // this page and goes on with the start (login or the kiosk's home)
            ((PurpleKioskFragment) getParentFragment()).refreshFragments();
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
        if (webView != null) {
            webView.saveState(bundle);
        }
    }

    @Override
    protected void releaseViews() {
        if (webView != null) {
            // Removed before destroy so that the page can no longer call into this fragment once
            // the view is gone.
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The flag is kept in the arguments bundle, which the fragment manager restores on
         * recreation, so isStandalone gives the same answer after a restore.
         */
        public final SettingsFragments newInstance(boolean standalone) {
            final SettingsFragments fragment = new SettingsFragments();
            final Bundle arguments = new Bundle();
            arguments.putBoolean(ARG_STANDALONE, standalone);
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * Kotlin default-argument form: bit 1 of the mask leaves standalone at its default, false.
         */
        public static SettingsFragments newInstanceWithDefaults(Companion companion, boolean standalone, int mask, Object marker) {
            // With mask 1 the result is false even when standalone is true; with mask 0, true
            // passes through.
            return companion.newInstance((mask & 1) != 0 ? false : standalone);
        }
    }
}
