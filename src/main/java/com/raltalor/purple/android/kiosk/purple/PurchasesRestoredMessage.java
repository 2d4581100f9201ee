/*
 * Supplies, through one shared no-argument function, the debug text PurchasesListener logs after
 * purchases are restored; the static block creates that instance during class initialisation.
 */
package com.raltalor.purple.android.kiosk.purple;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PurchasesRestoredMessage extends Lambda<String> implements Function0<String> {
    public static final PurchasesRestoredMessage INSTANCE;

    @Override
    public final String invoke() {
        return "Purchases restored, trigger refresh of list";
    }

    PurchasesRestoredMessage() {
        super(0);
    }

    static {
        PurchasesRestoredMessage purchasesRestoredMessage = new PurchasesRestoredMessage();
        INSTANCE = purchasesRestoredMessage;
    }
}
