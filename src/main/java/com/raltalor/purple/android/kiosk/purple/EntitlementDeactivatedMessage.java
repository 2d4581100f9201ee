/*
 * Supplies, through one shared no-argument function, the debug text that PurchasesListener logs
 * when a subscription completes; the static block creates that instance when the class is
 * initialised.
 */
package com.raltalor.purple.android.kiosk.purple;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EntitlementDeactivatedMessage extends Lambda<String> implements Function0<String> {
    public static final EntitlementDeactivatedMessage INSTANCE;

    @Override
    public final String invoke() {
        return "Entitlement deactivated, trigger refresh of list";
    }

    EntitlementDeactivatedMessage() {
        super(0);
    }

    static {
        EntitlementDeactivatedMessage entitlementDeactivatedMessage = new EntitlementDeactivatedMessage();
        INSTANCE = entitlementDeactivatedMessage;
    }
}
