/*
 * Receiver for kiosk analytics: view, action and purchase events, plus a state change that carries
 * a token and an encryption flag.
 */
package com.raltalor.purple.android.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.tracking.purchase.PurchaseEvent;
import com.raltalor.purple.android.kiosk.tracking.view.ViewEvent;

@SuppressWarnings("unused")
public interface KioskAnalytics {

    void onViewEvent(ViewEvent event);

    void onActionEvent(ActionEvent event);

    void onPurchaseEvent(PurchaseEvent event);

    void onStateChanged(String token, boolean encrypted);

}
