/*
 * Opens the bookmarks SQLite database for Room and hands out its data-access object.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates the bookmarks
 * table and forwards create and open events to registered callbacks. The configuration's
 * open-helper factory then builds the helper. The invalidation tracker watches the bookmarks
 * table, clearAllTables empties it off the main thread, and bookmarkDao lazily creates one
 * BookmarkRoomDao shared by all callers.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDatabase_Impl extends BookmarkDatabase {

    // volatile, so a DAO assigned inside the synchronized block is seen by threads that read it on
    // the unlocked fast path.
    private volatile BookmarkDao _bookmarkDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 25 matches the @Database version, and the first of the two strings at the
        // end is the same value createAllTables writes into room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(25) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns and NOT NULL flags here must agree with the expected TableInfo in
                // validateMigration; page, legacy and sharingEnabled are the only NOT NULL columns
                // in both.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content_id` TEXT, `content_name` TEXT, `section` TEXT, `title` TEXT, `page` INTEGER NOT NULL, `page_label` TEXT, `note` TEXT, `thumbnail_path` TEXT, `presenter` TEXT, `state` BLOB, `created` INTEGER, `legacy` INTEGER NOT NULL, `pageId` TEXT, `pageAlias` TEXT, `sharingEnabled` INTEGER NOT NULL, `sharingText` TEXT, `sharingUrl` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The id is fixed, so INSERT OR REPLACE keeps a single row however often this
                // runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5f1c2b7e0d8a4c3b9e6f1a2d3c4b5a69\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the bookmarks table is dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    // Registered callbacks are told in list order; with no callback list, nothing
                    // is forwarded.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set before any callback runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The expected shape of the 18-column table. Each Column takes a name, a type,
                // whether it is NOT NULL and its position in the primary key, where 0 means none
                // and only id has 1.
                final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(18);
                _columnsBookmarks.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsBookmarks.put("content_id", new TableInfo.Column("content_id", "TEXT", false, 0));
                _columnsBookmarks.put("content_name", new TableInfo.Column("content_name", "TEXT", false, 0));
                _columnsBookmarks.put("section", new TableInfo.Column("section", "TEXT", false, 0));
                _columnsBookmarks.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsBookmarks.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
                _columnsBookmarks.put("page_label", new TableInfo.Column("page_label", "TEXT", false, 0));
                _columnsBookmarks.put("note", new TableInfo.Column("note", "TEXT", false, 0));
                _columnsBookmarks.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0));
                _columnsBookmarks.put("presenter", new TableInfo.Column("presenter", "TEXT", false, 0));
                _columnsBookmarks.put("state", new TableInfo.Column("state", "BLOB", false, 0));
                _columnsBookmarks.put("created", new TableInfo.Column("created", "INTEGER", false, 0));
                _columnsBookmarks.put("legacy", new TableInfo.Column("legacy", "INTEGER", true, 0));
                _columnsBookmarks.put("pageId", new TableInfo.Column("pageId", "TEXT", false, 0));
                _columnsBookmarks.put("pageAlias", new TableInfo.Column("pageAlias", "TEXT", false, 0));
                _columnsBookmarks.put("sharingEnabled", new TableInfo.Column("sharingEnabled", "INTEGER", true, 0));
                _columnsBookmarks.put("sharingText", new TableInfo.Column("sharingText", "TEXT", false, 0));
                _columnsBookmarks.put("sharingUrl", new TableInfo.Column("sharingUrl", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
                final TableInfo _existingBookmarks = TableInfo.read(_db, "bookmarks");
                // Any difference in columns, types, nullability, primary key, foreign keys or
                // indices fails the open. For example, a migration that left page nullable reports
                // page as NOT NULL under Expected and nullable under Found, and throws here.
                if (!_infoBookmarks.equals(_existingBookmarks)) {
                    throw new IllegalStateException("Migration didn't properly handle bookmarks(com.raltalor.purple.android.app.purple.bookmarks.Bookmark).\n"
                            + " Expected:\n" + _infoBookmarks + "\n"
                            + " Found:\n" + _existingBookmarks);
                }
            }
        }, "5f1c2b7e0d8a4c3b9e6f1a2d3c4b5a69", "9a4e6c1b2d3f5a7c8e0b1d2f3a4c5e6b");
        // The helper keeps the database name from the Room configuration and routes create, open
        // and migration events to the callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // bookmarks is the only table this database has, and the only one tracked.
        return new InvalidationTracker(this, "bookmarks");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, so the delete, checkpoint and vacuum never run
        // there.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If setTransactionSuccessful is not reached, endTransaction in the finally block
            // rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `bookmarks`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoints the write-ahead log so the deletions reach the main file; the cursor is
            // closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BookmarkDao bookmarkDao() {
        // Once the DAO exists it is returned without locking; the second check inside the lock
        // stops two threads from each creating one.
        if (_bookmarkDao != null) {
            return _bookmarkDao;
        } else {
            synchronized (this) {
                if (_bookmarkDao == null) {
                    _bookmarkDao = new BookmarkRoomDao(this);
                }
                return _bookmarkDao;
            }
        }
    }
}
