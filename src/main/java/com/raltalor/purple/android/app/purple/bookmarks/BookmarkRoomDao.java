/*
 * Implements BookmarkDao on a Room database for the `bookmarks` table. The constructor builds
 * write adapters and a shared delete statement once, all against the same database, and each write
 * method wraps its work in its own transaction. Reads return RxJava Flowables from RxRoom, which
 * run the query on subscription and again whenever Room reports that the `bookmarks` table
 * changed. The eighteen columns keep one fixed order in the insert and update SQL and their
 * positional binds, and each reader rebuilds a Bookmark from them by name. Adding a column
 * therefore means changing both binders, all three readers and the Bookmark constructor call.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookmarkRoomDao implements BookmarkDao {

    /**
     * The one database handle shared by every adapter, statement and query here; its
     * beginTransaction and endTransaction calls frame all writes.
     */
    private final RoomDatabase database;

    /**
     * Compiled once and reused for every insert; Room takes the SQL from createQuery and fills the
     * placeholders through bind.
     */
    private final EntityInsertionAdapter<Bookmark> insertionAdapter;

    /**
     * Matches rows on `id` alone, so every other field of the bookmark passed in is ignored when
     * deleting.
     */
    private final EntityDeletionOrUpdateAdapter<Bookmark> deletionAdapter;

    /**
     * Rewrites all eighteen columns of the row whose `id` matches; its binder fills nineteen slots
     * because the id is bound twice.
     */
    private final EntityDeletionOrUpdateAdapter<Bookmark> updateAdapter;

    /**
     * Shared statement for clearing the table. It must be acquired before use and released
     * afterwards so the compiled statement can be handed out again.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    @SuppressWarnings("deprecation")
    public BookmarkRoomDao(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Bookmark>(database) {
            @Override
            public String createQuery() {
                // The column list and the eighteen placeholders must stay in the same order as the
                // bind calls below, where slot 1 is id and slot 18 is sharingUrl. OR ABORT makes a
                // constraint conflict undo this statement and throw, instead of replacing the
                // existing row.
                return "INSERT OR ABORT INTO `bookmarks`(`id`,`content_id`,`content_name`,`section`,`title`,`page`,`page_label`,`note`,`thumbnail_path`,`presenter`,`state`,`created`,`legacy`,`pageId`,`pageAlias`,`sharingEnabled`,`sharingText`,`sharingUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Bookmark value) {
                // Each nullable getter is tested first so that null becomes SQL NULL. For boxed
                // numbers such as the id, this also avoids the NullPointerException that unboxing
                // into bindLong would raise. A NULL id leaves the stored value to the table
                // definition.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getContentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContentId());
                }
                if (value.getContentName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContentName());
                }
                if (value.getSection() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSection());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                // Page is bound with no null test and widened to long.
                stmt.bindLong(6, value.getPage());
                if (value.getPageLabel() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPageLabel());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNote());
                }
                if (value.getThumbnailPath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getThumbnailPath());
                }
                if (value.getPresenter() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPresenter());
                }
                if (value.getState() == null) {
                    stmt.bindNull(11);
                } else {
                    // State is stored as raw bytes in a blob column, and the readers get it back
                    // with getBlob.
                    stmt.bindBlob(11, value.getState());
                }
                if (value.getCreated() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getCreated());
                }
                // Booleans are stored as integers, 1 for true and 0 for false; the readers treat
                // any non-zero value as true.
                final int _tmp = value.isLegacy() ? 1 : 0;
                stmt.bindLong(13, _tmp);
                if (value.getPageId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPageId());
                }
                if (value.getPageAlias() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPageAlias());
                }
                // The sharing flag uses the same 1/0 encoding as legacy.
                final int _tmp_1 = value.isSharingEnabled() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                if (value.getSharingText() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSharingText());
                }
                // Slot 18 is the last placeholder and must stay matched to the final column in the
                // insert list.
                if (value.getSharingUrl() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSharingUrl());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
            @Override
            public String createQuery() {
                // Because only the id is compared, a stale copy of a bookmark still deletes the
                // stored row. A NULL id makes the condition `id = NULL`, which SQL never treats as
                // true, so nothing is deleted and the count is 0.
                return "DELETE FROM `bookmarks` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Bookmark value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
            @Override
            public String createQuery() {
                // The SET list writes id back as well, but slot 19 in the WHERE clause gets the
                // same id, so the row keeps its key and only the other columns change. A null id
                // matches no row, and OR ABORT throws on a constraint conflict.
                return "UPDATE OR ABORT `bookmarks` SET `id` = ?,`content_id` = ?,`content_name` = ?,`section` = ?,`title` = ?,`page` = ?,`page_label` = ?,`note` = ?,`thumbnail_path` = ?,`presenter` = ?,`state` = ?,`created` = ?,`legacy` = ?,`pageId` = ?,`pageAlias` = ?,`sharingEnabled` = ?,`sharingText` = ?,`sharingUrl` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Bookmark value) {
                // Slots 1 to 18 repeat the insert binding in the same order, so any column change
                // has to be made in both binders.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getContentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContentId());
                }
                if (value.getContentName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContentName());
                }
                if (value.getSection() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSection());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                stmt.bindLong(6, value.getPage());
                if (value.getPageLabel() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPageLabel());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNote());
                }
                if (value.getThumbnailPath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getThumbnailPath());
                }
                if (value.getPresenter() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPresenter());
                }
                if (value.getState() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindBlob(11, value.getState());
                }
                if (value.getCreated() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getCreated());
                }
                final int _tmp = value.isLegacy() ? 1 : 0;
                stmt.bindLong(13, _tmp);
                if (value.getPageId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPageId());
                }
                if (value.getPageAlias() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPageAlias());
                }
                final int _tmp_1 = value.isSharingEnabled() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                if (value.getSharingText() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSharingText());
                }
                if (value.getSharingUrl() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSharingUrl());
                }
                // Slot 19 fills the WHERE clause with the same id as slot 1. It must stay last
                // because it matches the final placeholder in the SQL.
                if (value.getId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getId());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row is removed; on an empty table this
                // changes nothing and does not fail.
                final String _query = "DELETE FROM bookmarks";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Bookmark bookmark) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the insert back. On success, the same endTransaction call commits
        // it.
        database.beginTransaction();
        try {
            insertionAdapter.insert(bookmark);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final Bookmark bookmark) {
        database.beginTransaction();
        try {
            // handle reports how many rows changed, but this method drops that count. Updating a
            // bookmark whose id is not stored therefore finishes without error and without effect.
            updateAdapter.handle(bookmark);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(final Bookmark bookmark) {
        // Holds the row count from handle: 1 when a row with this id existed and 0 when none did.
        // For example, deleting an already removed bookmark returns 0.
        int _total = 0;
        database.beginTransaction();
        try {
            _total += deletionAdapter.handle(bookmark);
            database.setTransactionSuccessful();
            // The return value is computed first, then the finally block ends the transaction. The
            // delete is therefore committed before the caller receives the count.
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Flowable<Long> countBookmarks() {
        // count(id) yields exactly one row even on an empty table, with the value 0 there. Rows
        // whose id is NULL are not counted, so three rows with one NULL id give 2.
        final String _sql = "SELECT count(id) FROM bookmarks";
        // Takes a pooled query holder with zero arguments. It goes back to the pool only from
        // finalize below, because the Flowable may run the callable many times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observing the `bookmarks` table makes the Flowable run the callable again after Room
        // sees a write to that table, including the writes made by this class.
        return RxRoom.createFlowable(database, new String[]{"bookmarks"}, new Callable<Long>() {
            @Override
            protected void finalize() {
                // Releasing here ties the pooled statement's lifetime to the callable, which lives
                // as long as the Flowable holds it.
                _statement.release();
            }

            @Override
            public Long call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    final Long _result;
                    // An absent row or a NULL value gives null; for this aggregate query the first
                    // row is always present.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when reading a value throws.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction begins and released in the finally
        // block after it ends. The compiled statement thus returns to its shared slot even when
        // the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The number of deleted rows is not kept; callers learn nothing about how many
            // bookmarks existed.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Flowable<List<Bookmark>> getAllBookmarks() {
        // Because the query selects every column, the columns are located by name below rather
        // than by position, so their order in the table does not matter.
        final String _sql = "SELECT * FROM bookmarks";
        // A zero-argument pooled query, released only when its callable is finalized.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(database, new String[]{"bookmarks"}, new Callable<List<Bookmark>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<Bookmark> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a named column is
                    // absent, for example after a schema change that drops one. This happens
                    // before any row is read.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
                    final int _cursorIndexOfContentName = _cursor.getColumnIndexOrThrow("content_name");
                    final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
                    final int _cursorIndexOfPageLabel = _cursor.getColumnIndexOrThrow("page_label");
                    final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
                    final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnail_path");
                    final int _cursorIndexOfPresenterKey = _cursor.getColumnIndexOrThrow("presenter");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfLegacy = _cursor.getColumnIndexOrThrow("legacy");
                    final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
                    final int _cursorIndexOfPageAlias = _cursor.getColumnIndexOrThrow("pageAlias");
                    final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("sharingEnabled");
                    final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("sharingText");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("sharingUrl");
                    // Presized to the row count. An empty table gives an empty list, never null.
                    final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row
                    // exactly once and returns false when none remain.
                    while (_cursor.moveToNext()) {
                        final Bookmark _item;
                        final Long _tmpId;
                        // Boxed numeric columns get an isNull check because getLong cannot return
                        // null. Without the check, a missing id could not be told apart from a
                        // stored number.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpContentId;
                        // Text columns are read directly; only the boxed numeric fields carry an
                        // isNull guard.
                        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                        final String _tmpContentName;
                        _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        final String _tmpSection;
                        _tmpSection = _cursor.getString(_cursorIndexOfSection);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final int _tmpPage;
                        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
                        final String _tmpPageLabel;
                        _tmpPageLabel = _cursor.getString(_cursorIndexOfPageLabel);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        final String _tmpThumbnailPath;
                        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        final String _tmpPresenter;
                        _tmpPresenter = _cursor.getString(_cursorIndexOfPresenterKey);
                        final byte[] _tmpState;
                        // The blob bytes go into the Bookmark exactly as the cursor returns them.
                        _tmpState = _cursor.getBlob(_cursorIndexOfState);
                        final Long _tmpCreated;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLegacy);
                        // Any non-zero stored value counts as true, so 1 and 2 both read back as
                        // true and only 0 reads as false.
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        final String _tmpPageAlias;
                        _tmpPageAlias = _cursor.getString(_cursorIndexOfPageAlias);
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        _tmpSharingText = _cursor.getString(_cursorIndexOfText);
                        final String _tmpSharingUrl;
                        _tmpSharingUrl = _cursor.getString(_cursorIndexOfUrl);
                        // The arguments are positional and must follow the Bookmark constructor's
                        // parameter order, which matches the insert column order.
                        _item = new Bookmark(_tmpId,_tmpContentId,_tmpContentName,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Each run closes its own cursor; a later rerun of the Flowable queries again
                    // with a new one.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Returns bookmarks whose content_id equals either of the two given ids, as a Flowable that
     * emits again when the table changes.
     */
    @Override
    public Flowable<List<Bookmark>> getBookmarksByContent(final String contentId,
            final String contentIdAlias) {
        final String _sql = "SELECT * FROM bookmarks WHERE content_id NOT LIKE '\\%/\\%' AND (content_id = ? OR content_id = ?)";
        // A two-argument pooled query. Its arguments are bound here once, so every rerun of the
        // Flowable uses the same two ids.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null id is bound as NULL, and `content_id = NULL` is never true, so that side of the
        // OR matches nothing. With both ids null, the list is empty.
        if (contentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentId);
        }
        // The ids are combined with OR, so passing the same value twice returns each matching row
        // once, not twice.
        _argIndex = 2;
        if (contentIdAlias == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentIdAlias);
        }
        return RxRoom.createFlowable(database, new String[]{"bookmarks"}, new Callable<List<Bookmark>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<Bookmark> call() throws Exception {
                // Each rerun opens a fresh cursor from the same already-bound statement.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column indexes are looked up again on every run, since each run gets a new
                    // cursor.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
                    final int _cursorIndexOfContentName = _cursor.getColumnIndexOrThrow("content_name");
                    final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
                    final int _cursorIndexOfPageLabel = _cursor.getColumnIndexOrThrow("page_label");
                    final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
                    final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnail_path");
                    final int _cursorIndexOfPresenterKey = _cursor.getColumnIndexOrThrow("presenter");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfLegacy = _cursor.getColumnIndexOrThrow("legacy");
                    final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
                    final int _cursorIndexOfPageAlias = _cursor.getColumnIndexOrThrow("pageAlias");
                    final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("sharingEnabled");
                    final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("sharingText");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("sharingUrl");
                    // Capacity comes from the cursor's row count; no match gives an empty list.
                    final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Bookmark _item;
                        final Long _tmpId;
                        // The isNull guard keeps a missing id as null rather than a number.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpContentId;
                        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                        final String _tmpContentName;
                        _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        final String _tmpSection;
                        _tmpSection = _cursor.getString(_cursorIndexOfSection);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final int _tmpPage;
                        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
                        final String _tmpPageLabel;
                        _tmpPageLabel = _cursor.getString(_cursorIndexOfPageLabel);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        final String _tmpThumbnailPath;
                        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        final String _tmpPresenter;
                        _tmpPresenter = _cursor.getString(_cursorIndexOfPresenterKey);
                        final byte[] _tmpState;
                        _tmpState = _cursor.getBlob(_cursorIndexOfState);
                        final Long _tmpCreated;
                        // The created time gets the same guard, so a NULL stays null in the
                        // Bookmark.
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLegacy);
                        // The legacy flag reads as true for any non-zero value.
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        final String _tmpPageAlias;
                        _tmpPageAlias = _cursor.getString(_cursorIndexOfPageAlias);
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
                        // The sharing flag is decoded the same way: 0 is false and anything else
                        // is true.
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        _tmpSharingText = _cursor.getString(_cursorIndexOfText);
                        final String _tmpSharingUrl;
                        _tmpSharingUrl = _cursor.getString(_cursorIndexOfUrl);
                        // The constructor order here must match the other two readers and the
                        // insert binding.
                        _item = new Bookmark(_tmpId,_tmpContentId,_tmpContentName,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is freed even if building a Bookmark throws.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Narrows the content lookup to one exact page number, using the same two-id match as
     * getBookmarksByContent.
     */
    @Override
    public Flowable<List<Bookmark>> getBookmarksByContentAndPage(final String contentId,
            final String contentIdAlias, final int page) {
        final String _sql = "SELECT * FROM bookmarks WHERE content_id NOT LIKE '\\%/\\%' AND (content_id = ? OR content_id = ?) AND page = ?";
        // A three-argument pooled query: two ids followed by the page.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (contentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentId);
        }
        _argIndex = 2;
        if (contentIdAlias == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentIdAlias);
        }
        // The page is bound as a long and must equal the stored page exactly. For example, asking
        // for page 4 matches neither 3 nor 5.
        _argIndex = 3;
        _statement.bindLong(_argIndex, page);
        return RxRoom.createFlowable(database, new String[]{"bookmarks"}, new Callable<List<Bookmark>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<Bookmark> call() throws Exception {
                // Each emission queries with the ids and page fixed when this method was called.
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
                    final int _cursorIndexOfContentName = _cursor.getColumnIndexOrThrow("content_name");
                    final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("section");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
                    final int _cursorIndexOfPageLabel = _cursor.getColumnIndexOrThrow("page_label");
                    final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
                    final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnail_path");
                    final int _cursorIndexOfPresenterKey = _cursor.getColumnIndexOrThrow("presenter");
                    final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfLegacy = _cursor.getColumnIndexOrThrow("legacy");
                    final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
                    final int _cursorIndexOfPageAlias = _cursor.getColumnIndexOrThrow("pageAlias");
                    final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("sharingEnabled");
                    final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("sharingText");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("sharingUrl");
                    // Empty when no bookmark sits on that page for either id.
                    final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Bookmark _item;
                        final Long _tmpId;
                        // A NULL id stays null in the result instead of becoming a number.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpContentId;
                        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                        final String _tmpContentName;
                        _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        final String _tmpSection;
                        _tmpSection = _cursor.getString(_cursorIndexOfSection);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final int _tmpPage;
                        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
                        final String _tmpPageLabel;
                        _tmpPageLabel = _cursor.getString(_cursorIndexOfPageLabel);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        final String _tmpThumbnailPath;
                        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        final String _tmpPresenter;
                        _tmpPresenter = _cursor.getString(_cursorIndexOfPresenterKey);
                        final byte[] _tmpState;
                        _tmpState = _cursor.getBlob(_cursorIndexOfState);
                        final Long _tmpCreated;
                        // The created column keeps null for rows stored without a time.
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLegacy);
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        final String _tmpPageAlias;
                        _tmpPageAlias = _cursor.getString(_cursorIndexOfPageAlias);
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
                        // A stored 1 for sharingEnabled reads back as true, and 0 reads back as
                        // false.
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        _tmpSharingText = _cursor.getString(_cursorIndexOfText);
                        final String _tmpSharingUrl;
                        _tmpSharingUrl = _cursor.getString(_cursorIndexOfUrl);
                        // The same positional order as the insert columns and the other readers.
                        _item = new Bookmark(_tmpId,_tmpContentId,_tmpContentName,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing here keeps cursors from piling up across repeated emissions.
                    _cursor.close();
                }
            }
        });
    }
}
