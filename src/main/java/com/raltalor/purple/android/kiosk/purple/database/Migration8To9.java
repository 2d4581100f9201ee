/*
 * Creates toc_settings, with at most one row per publication keyed by publication_id. The deferred
 * foreign key is checked at commit, deleting a publication removes its row, and IF NOT EXISTS
 * makes a rerun a no-op.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration8To9 extends BaseMigration {
    public static final Migration8To9 INSTANCE = new Migration8To9();

    private Migration8To9() {
        super(8, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS toc_settings\n(\n    publication_id TEXT PRIMARY KEY,\n    page_labels_enabled INTEGER,\n    style TEXT,\n    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n);");
    }
}
