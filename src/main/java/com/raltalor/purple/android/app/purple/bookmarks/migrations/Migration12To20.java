package com.raltalor.purple.android.app.purple.bookmarks.migrations;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration from DB v12 to v20
 *
 * <p>this re-creates the bookmarks and states tables and copies the data over from the renamed
 * old tables. Foreign keys are switched off during the migration and switched on again afterwards.
 */
public final class Migration12To20 extends Migration {

  public static final Migration12To20 INSTANCE = new Migration12To20();

  private Migration12To20() {
    super(12, 20);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    try {
      // Turned off first so renaming and rebuilding tables does not trip reference checks between
      // bookmarks and states mid-way.
      db.execSQL("PRAGMA foreign_keys=OFF;");

      // ------------------------------------------------------
      // 1. rename bookmarks table to _old
      // ------------------------------------------------------
      db.execSQL("ALTER TABLE bookmarks RENAME TO bookmarks_old;");

      // ------------------------------------------------------
      // 2. create new bookmarks table
      // ------------------------------------------------------
      db.execSQL(
          "CREATE TABLE `bookmarks` (`content_id` VARCHAR , `content_name` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `note` VARCHAR , `page` INTEGER , `page_label` VARCHAR , `presenter` VARCHAR , `section` VARCHAR , `thumbnail_path` VARCHAR , `title` VARCHAR );");

      // ------------------------------------------------------
      // 3. copy data
      // ------------------------------------------------------

      // copy bookmarks
      db.execSQL(
          "INSERT INTO bookmarks(`id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`) SELECT `bookmarkId`, `issueId`, `issueName`, `title`, `subtitle`, `page`, `page_label`, `note`, `thumbnail` FROM bookmarks_old;");

      // re-create states table and copy states
      db.execSQL("ALTER TABLE states RENAME TO states_old;");
      // States now reference bookmarks(id) with ON DELETE CASCADE, so deleting a bookmark removes
      // its states; bookmarks must be created before states.
      db.execSQL(
          "CREATE TABLE `states` (`bookmark_id` bookmark_id INTEGER NOT NULL REFERENCES bookmarks(id) ON DELETE CASCADE , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `state_name` VARCHAR NOT NULL , `state_value` VARCHAR NOT NULL );");
      // Old ids are kept on both tables so each copied state still points at its copied bookmark.
      db.execSQL(
          "INSERT INTO states(`id`, `state_name`, `state_value`, `bookmark_id`) SELECT `stateId`, `state_name`, `state_value`, `bookmarkId` FROM states_old;");
    } catch (final SQLException e) {
      // Rethrown unchecked so Room aborts the migration instead of continuing with half-built
      // tables.
      throw new RuntimeException(e);
    } finally {
      // In finally so foreign keys are switched back on even when a step above fails.
      db.execSQL("PRAGMA foreign_keys=ON;");
    }
  }
}
