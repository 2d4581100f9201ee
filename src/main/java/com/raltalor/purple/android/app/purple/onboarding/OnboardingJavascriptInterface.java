/*
 * Bridges an onboarding web page to native code. The page calls closeOnboarding through the
 * WebView JavaScript bridge. The call is re-posted to the Android main thread, and there the
 * OnboardingListener passed in at construction receives the showAgain flag.
 */
package com.raltalor.purple.android.app.purple.onboarding;

import android.webkit.JavascriptInterface;

import mu.KLogging;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OnboardingJavascriptInterface {
    private final OnboardingListener onboardingListener;

    static {
        new Companion(null);
    }

    public OnboardingJavascriptInterface(OnboardingListener onboardingListener) {
        Intrinsics.checkParameterIsNotNull(onboardingListener, "onboardingListener");
        this.onboardingListener = onboardingListener;
    }

    /**
     * Static accessor that the anonymous Runnable in closeOnboarding uses to reach the listener
     * field.
     */
    public static OnboardingListener getOnboardingListener(OnboardingJavascriptInterface javascriptInterface) {
        return javascriptInterface.onboardingListener;
    }

    @JavascriptInterface
    public final void closeOnboarding(boolean showAgain) {
        // WebView invokes JavascriptInterface methods on a background thread, so the callback is
        // scheduled on the main thread, where UI changes in the listener are allowed.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            public final void run() {
                OnboardingJavascriptInterface.getOnboardingListener(OnboardingJavascriptInterface.this).onClosed(showAgain);
            }
        });
    }

    public static final class Companion extends KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
