package com.raltalor.purple.android.app.purple.bookmarks.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from DB v21 to v22
 *
 * <p>this adapts the bookmarks to the new presenter class names
 */
public final class Migration21To22 extends Migration {

  public static final Migration21To22 INSTANCE = new Migration21To22();

  private Migration21To22() {
    super(21, 22);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // Only exact matches are renamed; presenter values outside these two pairs stay unchanged.
    db.execSQL(
        "UPDATE bookmarks SET presenter = 'ChannelContentPresenter' WHERE presenter = 'ChannelPresenter'");
    db.execSQL(
        "UPDATE bookmarks SET presenter = 'KioskContentPresenter' WHERE presenter = 'StorytellingPresenter'");
  }
}
