package com.raltalor.purple.android.app.purple.onboarding;

import android.webkit.JavascriptInterface;

import h.c_2;
import kotlin.c0.d.g_2;
import kotlin.c0.d.k;

public final class OnboardingJavascriptInterface {
    private final OnboardingListener onboardingListener;

    static {
        new Companion(null);
    }

    public OnboardingJavascriptInterface(OnboardingListener onboardingListener) {
        k.b(onboardingListener, "onboardingListener");
        this.onboardingListener = onboardingListener;
    }

    public static OnboardingListener getOnboardingListener(OnboardingJavascriptInterface javascriptInterface) {
        return javascriptInterface.onboardingListener;
    }

    /**
     * Called from the WebView's JavaScript thread, not the main thread.
     */
    @JavascriptInterface
    public final void closeOnboarding(boolean showAgain) {
        // Hands the callback to the scheduler so the listener is not run on the JavaScript bridge
        // thread.
        io.reactivex.e0.b.a_2.a().a(new Runnable() {
            public final void run() {
                OnboardingJavascriptInterface.getOnboardingListener(OnboardingJavascriptInterface.this).onClosed(showAgain);
            }
        });
    }

    public static final class Companion extends c_2 {
        private Companion() {
        }

        public Companion(g_2 $constructor_marker) {
            this();
        }
    }
}
