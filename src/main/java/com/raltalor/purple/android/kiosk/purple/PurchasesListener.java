/*
 * Turns billing callbacks into list refreshes. A completed restore and a completed subscription
 * each log a debug message and push RefreshIssueListEvent into the emitter from
 * refreshIssueListEvents. The subscription callback logs the entitlement-deactivated text.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.KioskBillingListener;

import io.reactivex.FlowableEmitter;

public final class PurchasesListener extends KioskBillingListener {
    final FlowableEmitter emitter;

    PurchasesListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onRestoreCompleted() {
        KioskFragmentViewModel.companion.getLogger().debug(PurchasesRestoredMessage.INSTANCE);
        this.emitter.onNext(KioskFragmentViewModel.RefreshIssueListEvent.INSTANCE);
    }

    @Override
    public void onSubscriptionCompleted() {
        KioskFragmentViewModel.companion.getLogger().debug(EntitlementDeactivatedMessage.INSTANCE);
        this.emitter.onNext(KioskFragmentViewModel.RefreshIssueListEvent.INSTANCE);
    }
}
