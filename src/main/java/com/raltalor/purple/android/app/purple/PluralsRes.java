/*
 * Holds fixed int constants, one per name, in a class that cannot be instantiated.
 */
package com.raltalor.purple.android.app.purple;

public final class PluralsRes {

    public static final int pages = 2131689472;

    public static final int purchase_subscription_months = 2131689473;

    public static final int settings_storage_usage_android = 2131689474;

    private PluralsRes() {
        // private constructor
    }
}
