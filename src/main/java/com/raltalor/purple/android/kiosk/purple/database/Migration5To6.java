/*
 * Adds sort_index to issues, preview_issues, promo_contents, subscriptions and publications, then
 * copies each table's `index` value into it.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration5To6 extends BaseMigration {
    public static final Migration5To6 INSTANCE = new Migration5To6();

    private Migration5To6() {
        super(5, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // All five ALTERs run before the UPDATEs, because each UPDATE needs its own table's new
        // column to exist.
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER;", "issues", "sort_index"));
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER;", "preview_issues", "sort_index"));
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER;", "promo_contents", "sort_index"));
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER;", "subscriptions", "sort_index"));
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER;", "publications", "sort_index"));
        // `index` is backquoted because INDEX is an SQL keyword. With no WHERE clause every row is
        // updated, and a NULL index leaves sort_index NULL.
        supportSQLiteDatabase.execSQL(String.format("UPDATE %s SET %s = `index`", "issues", "sort_index"));
        supportSQLiteDatabase.execSQL(String.format("UPDATE %s SET %s = `index`", "preview_issues", "sort_index"));
        supportSQLiteDatabase.execSQL(String.format("UPDATE %s SET %s = `index`", "promo_contents", "sort_index"));
        supportSQLiteDatabase.execSQL(String.format("UPDATE %s SET %s = `index`", "subscriptions", "sort_index"));
        supportSQLiteDatabase.execSQL(String.format("UPDATE %s SET %s = `index`", "publications", "sort_index"));
    }
}
