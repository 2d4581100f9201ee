/*
 * Adds a nullable TEXT alias column to issues; rows present at upgrade time hold NULL there.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration7To8 extends BaseMigration {
    public static final Migration7To8 INSTANCE = new Migration7To8();

    private Migration7To8() {
        super(7, 8);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s TEXT;", "issues", "alias"));
    }
}
