/*
 * Adds number_of_pages to content_bundles. With DEFAULT 0, every existing bundle reads 0 pages
 * instead of NULL, and Migration10To11 later copies that column over.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration6To7 extends BaseMigration {
    public static final Migration6To7 INSTANCE = new Migration6To7();

    private Migration6To7() {
        super(6, 7);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0;", "content_bundles", "number_of_pages"));
    }
}
