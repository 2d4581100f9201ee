package com.raltalor.purple.android.app;

import android.content.Intent;

/**
 * Instances of this interface provide an {@link Intent}.
 */
public interface IntentProvider {

    /**
     * May return an Intent for whatever this provider represents. The shown code does not say
     * whether it can be null.
     */
    Intent getIntent();

}
