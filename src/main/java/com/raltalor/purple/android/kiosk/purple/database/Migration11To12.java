/*
 * Adds a forceContentPageShareEnabled INTEGER column to issues; DEFAULT 0 means every existing row
 * reads 0 rather than NULL after the change.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration11To12 extends BaseMigration {
    public static final Migration11To12 INSTANCE = new Migration11To12();

    private Migration11To12() {
        super(11, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0;", "issues", "forceContentPageShareEnabled"));
    }
}
