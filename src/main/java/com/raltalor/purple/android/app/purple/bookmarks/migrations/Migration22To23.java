package com.raltalor.purple.android.app.purple.bookmarks.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from DB v22 to v23
 *
 * <p>this re-creates the bookmarks table with a state column and copies the existing bookmarks
 * over from the renamed old table
 */
public final class Migration22To23 extends Migration {

  public static final Migration22To23 INSTANCE = new Migration22To23();

  private Migration22To23() {
    super(22, 23);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // The old table is renamed rather than dropped, so bookmarks_preroom stays in the database
    // beside the new table.
    db.execSQL("ALTER TABLE bookmarks RENAME TO bookmarks_preroom;");
    // The new page column is NOT NULL, so a copied row with a null page makes the INSERT below
    // fail.
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content_id` TEXT, `content_name` TEXT, `section` TEXT, `title` TEXT, `page` INTEGER NOT NULL, `page_label` TEXT, `note` TEXT, `thumbnail_path` TEXT, `presenter` TEXT, `state` BLOB)");
    db.execSQL(
        "INSERT INTO bookmarks(`id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`, `presenter`, `state`)\n"
            + "SELECT `id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`, `presenter`, `state`\n"
            + "FROM bookmarks_preroom;");
  }
}
