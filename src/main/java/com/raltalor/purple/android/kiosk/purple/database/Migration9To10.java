/*
 * Rebuilds the thumbnails table for the version 9 to 10 upgrade: the table is renamed to
 * thumbnails_old, recreated with issue and publication foreign keys, filled from the old rows, and
 * then the old table is dropped. Foreign-key enforcement is switched off first and back on in
 * finally, even when a step throws.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import android.database.SQLException;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration9To10 extends BaseMigration {
    public static final Migration9To10 INSTANCE = new Migration9To10();

    private Migration9To10() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkParameterIsNotNull(database, "database");
        try {
            database.execSQL("PRAGMA foreign_keys=OFF;");
            database.execSQL(String.format("ALTER TABLE %s RENAME TO %s;", "thumbnails", "thumbnails_old"));
            database.execSQL("CREATE TABLE IF NOT EXISTS thumbnails\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    kind TEXT,\n" +
                    "    url TEXT,\n" +
                    "    issue_id TEXT,\n" +
                    "    publication_id TEXT,\n" +
                    "    FOREIGN KEY (issue_id) REFERENCES issues(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,\n" +
                    "    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
            // Only id, kind, url and issue_id are copied, so publication_id is null in every
            // migrated row.
            database.execSQL("INSERT INTO thumbnails(`id`, `kind`, `url`, `issue_id`) SELECT `id`, `kind`, `url`, `issue_id` FROM thumbnails_old;");
            database.execSQL(Companion.dropTable("thumbnails_old"));
        } catch (SQLException e) {
            Companion.getLogger().warn("Error: {}", e.getMessage(), e);
            // The exception is rethrown after logging, so a failed migration stops here instead of
            // carrying on.
            throw new RuntimeException(e);
        } finally {
            database.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
}
