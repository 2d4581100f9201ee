/*
 * Root of the entity hierarchy for ContentValues round-trips: the copying constructor rejects null
 * input, and putValues starts by emptying the map.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

public abstract class ValuesBase {

    protected ValuesBase() {
    }

    protected ValuesBase(final ContentValues contentValues) {
        com.google.common.base.Preconditions.checkNotNull(contentValues, "contentValues cannot be null");
    }

    public void putValues(final ContentValues values) {
        // Anything the caller put into the map before this call is discarded.
        values.clear();
    }
}
