/*
 * Clears the old schema: drops nine tables, then the views via BaseMigration.Companion.dropViews.
 * migrate creates nothing, so their data is discarded, not converted.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To10 extends BaseMigration {
    public static final Migration1To10 INSTANCE = new Migration1To10();

    private Migration1To10() {
        super(1, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // By the foreign keys declared in Migration10To11, each referencing table is dropped
        // before the table it names, with publications last, so no parent goes while a table
        // naming it remains.
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("thumbnails"));
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("properties"));
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("content_bundles"));
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("assets"));
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("promo_contents"));
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("subscriptions"));
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("preview_issues"));
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("issues"));
        supportSQLiteDatabase.execSQL(BaseMigration.Companion.dropTable("publications"));
        BaseMigration.Companion.dropViews(supportSQLiteDatabase);
    }
}
