/*
 * Writes and reads PresenterState maps in a Bundle, one entry per presenter id, so several
 * presenters can share one bundle. restore yields null when the bundle is null, the entry is
 * absent, or the entry holds another type.
 */
package com.raltalor.purple.android.presenter;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PresenterStateStore {

    private static final Logger logger = LoggerFactory.getLogger(PresenterStateStore.class);

    /**
     * With id 7 the key is com.raltalor.purple.android.presenter.PresenterState-7; Locale.ENGLISH
     * keeps the digits ASCII under any device locale.
     */
    private static final String keyPrefix;

    static {

        keyPrefix = PresenterState.class.getName();

    }

    private PresenterStateStore() {
    }

    public static PresenterState restore(final Bundle bundle, final long id) {
        HashMap<String, Object> values = null;
        if (bundle != null) {
            try {
                values = (HashMap<String, Object>) bundle.getSerializable(String.format(
                        Locale.ENGLISH, "%s-%d", keyPrefix, id));
            } catch (ClassCastException e) {
                // A value of the wrong type under the key is logged and treated as no saved state.
                logger.warn("Error restoring presenter state: {}", e.getMessage());
            }
        }
        PresenterState accountStoreState = null;
        if (values != null) {
            accountStoreState = new PresenterState();
            accountStoreState.setValues(values);
        }
        return accountStoreState;
    }

    public static void save(final Bundle bundle, final PresenterState accountStoreState,
                            final long id) {
        bundle.putSerializable(String.format(Locale.ENGLISH, "%s-%d", keyPrefix, id),
                accountStoreState.getValues());
    }

}
