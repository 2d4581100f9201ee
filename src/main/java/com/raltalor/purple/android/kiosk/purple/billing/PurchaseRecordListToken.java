package com.raltalor.purple.android.kiosk.purple.billing;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PurchaseRecordListToken extends com.google.gson.x.a_2<ArrayList<PurchaseRecord>> {
    private static final Type LIST_TYPE = new PurchaseRecordListToken().b();

    public static Type getListType() {
        return LIST_TYPE;
    }
}
