package com.raltalor.purple.android.app.purple;

/**
 * A helper class for specifying ID values in code.
 *
 */
public final class ArrayIds {

    /**
     * Holds fixed resource ids for arrays; they must match the ids in the generated resources.
     */
    private ArrayIds() {
        // this class is not meant to be instantiated
    }

    /**
     * The id of the "app_template_presenters" array.
     */
    public static final int app_template_presenters = 2130903040;

    /**
     * The id of the "app_tracking_services" array.
     */
    public static final int app_tracking_services = 2130903041;

}
