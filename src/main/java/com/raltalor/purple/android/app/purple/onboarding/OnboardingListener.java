/*
 * Receives the close of onboarding, with the showAgain flag taken unchanged from the page's call.
 */
package com.raltalor.purple.android.app.purple.onboarding;

public interface OnboardingListener {
    void onClosed(boolean showAgain);
}
