package com.raltalor.purple.android.app.purple.bookmarks.migrations;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;

import kotlin.text.StringsKt;

/**
 * Migration from DB v23 to v24
 *
 * <p>this adds a created and a legacy field to the bookmarks table and marks all existing bookmarks
 * as legacy; section and title of channel and kiosk bookmarks are rearranged; for legacy bookmarks
 * where a thumbnail exists, the creation timestamp is set to the timestamp of that thumbnail
 */
public final class Migration23To24 extends Migration {

  public static final Migration23To24 INSTANCE = new Migration23To24();

  private Migration23To24() {
    super(23, 24);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE bookmarks ADD COLUMN created INTEGER;");
    // NOT NULL needs a default for existing rows; the update below then sets every existing row to
    // 1, while rows inserted later get 0.
    db.execSQL("ALTER TABLE bookmarks ADD COLUMN legacy INTEGER NOT NULL DEFAULT 0;");
    db.execSQL("UPDATE bookmarks SET `legacy` = '1';");
    // Title takes section before section is overwritten by content_name below; swapping these two
    // statements would lose the section value.
    db.execSQL(
        "UPDATE bookmarks SET `title` = `section` WHERE `presenter` = 'ChannelContentPresenter';");
    db.execSQL(
        "UPDATE bookmarks SET `section` = `content_name` WHERE `presenter` = 'ChannelContentPresenter';");
    db.execSQL(
        "UPDATE bookmarks SET `section` = `content_name` WHERE `presenter` = 'KioskContentPresenter';");
    try (final Cursor cursor = db.query("SELECT * FROM bookmarks;")) {
      while (cursor.moveToNext()) {
        final long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        final int i = cursor.getColumnIndexOrThrow("thumbnail_path");
        final String thumbnailPath = cursor.isNull(i) ? null : cursor.getString(i);
        // Blank or null paths are skipped, and missing files leave created null.
        if (thumbnailPath != null && !StringsKt.isBlank(thumbnailPath)) {
          final File thumbnail = new File(thumbnailPath);
          if (thumbnail.exists()) {
            final long lastModified = thumbnail.lastModified();
            // Values are joined into the SQL text; both are longs, so no quoting is involved.
            db.execSQL("UPDATE bookmarks SET `created` = " + lastModified + " WHERE `id` = " + id + ";");
          }
        }
      }
    }
  }
}
