package com.raltalor.purple.android.app;

import android.content.Intent;

/**
 * A fragment that hosts content components and takes the new intents its activity receives.
 */
public interface ComponentHost {

    /**
     * Called with each new intent of the hosting activity.
     */
    default void onNewIntent(Intent intent) {
    }

}
