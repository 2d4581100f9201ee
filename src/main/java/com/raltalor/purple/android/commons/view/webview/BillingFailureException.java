/*
 * Checked exception that carries a billing failure reason beside its message, so a catcher can
 * read it through getFailureReason; the reason is stored exactly as given, null included.
 */
package com.raltalor.purple.android.commons.view.webview;

import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;

public class BillingFailureException extends Exception {
    private final BillingServiceStrategy.BillingListener.FailureReason failureReason;

    public BillingFailureException(String message, BillingServiceStrategy.BillingListener.FailureReason failureReason) {
        super(message);
        this.failureReason = failureReason;
    }

    public BillingServiceStrategy.BillingListener.FailureReason getFailureReason() {
        return this.failureReason;
    }
}
