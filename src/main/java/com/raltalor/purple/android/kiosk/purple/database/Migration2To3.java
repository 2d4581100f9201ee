/*
 * Adds a nullable locked column to issues. SQLite gives SMALLINT integer affinity, and existing
 * rows hold NULL until written.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To3 extends BaseMigration {
    public static final Migration2To3 INSTANCE = new Migration2To3();

    private Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s SMALLINT;", "issues", "locked"));
    }
}
