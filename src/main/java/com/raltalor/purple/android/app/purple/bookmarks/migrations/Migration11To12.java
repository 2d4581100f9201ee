package com.raltalor.purple.android.app.purple.bookmarks.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from DB v11 to v12
 * <p>
 * this adds the page_label column to the bookmarks table.
 * All existing page label values will be null.
 */
public final class Migration11To12 extends Migration {

    /**
     * Stateless, so one shared instance can be handed to the Room builder for every database open.
     */
    public static final Migration11To12 INSTANCE = new Migration11To12();

    private Migration11To12() {
        super(11, 12);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // SQLite's ADD COLUMN fills every existing row with null, so no data copy is needed here.
        database.execSQL("ALTER TABLE bookmarks ADD COLUMN page_label TEXT;");
    }
}
