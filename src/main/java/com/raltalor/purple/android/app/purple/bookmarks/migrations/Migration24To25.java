package com.raltalor.purple.android.app.purple.bookmarks.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from DB v24 to v25
 *
 * <p>this adds page id, page alias and sharing fields to the bookmarks table
 */
public final class Migration24To25 extends Migration {

  /**
   * Stateless singleton, like the other migrations.
   */
  public static final Migration24To25 INSTANCE = new Migration24To25();

  private Migration24To25() {
    super(24, 25);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE bookmarks ADD COLUMN pageId TEXT;");
    db.execSQL("ALTER TABLE bookmarks ADD COLUMN pageAlias TEXT;");
    // NOT NULL with default 0 so existing rows get sharing switched off instead of failing the
    // ALTER.
    db.execSQL("ALTER TABLE bookmarks ADD COLUMN sharingEnabled INTEGER NOT NULL DEFAULT 0;");
    db.execSQL("ALTER TABLE bookmarks ADD COLUMN sharingText TEXT;");
    db.execSQL("ALTER TABLE bookmarks ADD COLUMN sharingUrl TEXT;");
  }
}
