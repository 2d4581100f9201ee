/*
 * Adds publication_date to issues, preview_issues and promo_contents and fills it from each row's
 * pub_date as epoch milliseconds. All three columns are added before any UPDATE, since each UPDATE
 * writes into its own table's new column.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration4To5 extends BaseMigration {
    public static final Migration4To5 INSTANCE = new Migration4To5();

    private Migration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER;", "issues", "publication_date"));
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER;", "preview_issues", "publication_date"));
        supportSQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER;", "promo_contents", "publication_date"));
        // '%%s' stays SQLite's strftime epoch-seconds specifier after formatting
        supportSQLiteDatabase.execSQL(String.format("UPDATE %1$s SET publication_date = (SELECT strftime('%%s', pub_date)*1000 FROM %1$s AS i WHERE %1$s.id = i.id)", "issues"));
        // The subquery matches each row to itself by id. strftime gives whole seconds as text,
        // which *1000 turns into a number: 90 seconds become 90000. A pub_date that strftime
        // cannot parse yields NULL, leaving publication_date NULL.
        supportSQLiteDatabase.execSQL(String.format("UPDATE %1$s SET publication_date = (SELECT strftime('%%s', pub_date)*1000 FROM %1$s AS i WHERE %1$s.id = i.id)", "preview_issues"));
        supportSQLiteDatabase.execSQL(String.format("UPDATE %1$s SET publication_date = (SELECT strftime('%%s', pub_date)*1000 FROM %1$s AS i WHERE %1$s.id = i.id)", "promo_contents"));
    }
}
