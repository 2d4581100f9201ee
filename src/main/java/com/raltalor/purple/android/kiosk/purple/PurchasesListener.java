package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.KioskPurchasesManagerListenerAdapter;

import io.reactivex.FlowableEmitter;

/**
 * Requests a list refresh after purchases are restored or an entitlement is deactivated. Other
 * callbacks keep the adapter's behaviour.
 */
public final class PurchasesListener extends KioskPurchasesManagerListenerAdapter {
    final FlowableEmitter emitter;

    PurchasesListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onPurchasesRestored() {
        KioskFragmentViewModel.companion.getLogger().debug(PurchasesRestoredMessage.INSTANCE);
        this.emitter.onNext(KioskFragmentViewModel.RefreshIssueListEvent.INSTANCE);
    }

    @Override
    public void onEntitlementDeactivated() {
        KioskFragmentViewModel.companion.getLogger().debug(EntitlementDeactivatedMessage.INSTANCE);
        this.emitter.onNext(KioskFragmentViewModel.RefreshIssueListEvent.INSTANCE);
    }
}
