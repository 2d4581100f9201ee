package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Jumps straight from version 1 to 10 by dropping the content tables and views rather than
 * converting them, so their old rows are lost.
 */
public final class Migration1To10 extends SchemaMigration {
    public static final Migration1To10 INSTANCE = new Migration1To10();

    private Migration1To10() {
        super(1, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Child tables are dropped before issues and publications, the tables they point to.
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("thumbnails"));
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("properties"));
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("content_bundles"));
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("assets"));
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("promo_contents"));
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("subscriptions"));
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("preview_issues"));
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("issues"));
        supportSQLiteDatabase.execSQL(SchemaMigration.Companion.dropTableStatement("publications"));
        // Views are dropped as well, so none is left pointing at a table that no longer exists.
        SchemaMigration.Companion.dropViews(supportSQLiteDatabase);
    }
}
