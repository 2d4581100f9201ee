/*
 * Captures the generic type ArrayList<PurchaseRecord> so Gson can deserialise the cached purchase
 * list, computing it once when the class loads.
 */
package com.raltalor.purple.android.kiosk.purple.billing;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PurchaseRecordListToken extends com.google.gson.reflect.TypeToken<ArrayList<PurchaseRecord>> {
    private static final Type LIST_TYPE = new PurchaseRecordListToken().getType();

    public static Type getListType() {
        return LIST_TYPE;
    }
}
