package com.raltalor.purple.android.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.tracking.purchase.PurchaseEvent;
import com.raltalor.purple.android.kiosk.tracking.view.ViewEvent;

/**
 * Default analytics in KioskContext, so getKioskEventListener returns a usable object rather than
 * null before a real provider is set. Every callback drops its event.
 */
@SuppressWarnings("unused")
public class NoOpKioskEventListener implements KioskAnalytics {

    @Override
    public void onViewEvent(ViewEvent event) {
        // this analytics implementation does intentionally nothing
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        // this analytics implementation does intentionally nothing
    }

    @Override
    public void onPurchaseEvent(PurchaseEvent event) {
        // this analytics implementation does intentionally nothing
    }

    @Override
    public void onStateChanged(String token, boolean encrypted) {
        // this analytics implementation does intentionally nothing
    }

}
