/*
 * Adds an external_id column to issues. VARCHAR gets text affinity in SQLite, and existing rows
 * hold NULL.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To4 extends BaseMigration {
    public static final Migration3To4 INSTANCE = new Migration3To4();

    private Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR;", "issues", "external_id"));
    }
}
