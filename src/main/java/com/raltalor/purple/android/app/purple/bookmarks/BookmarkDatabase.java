/*
 * Declares the Room database holding only the Bookmark entity at version 25; BookmarkDatabase_Impl
 * is its concrete subclass and supplies bookmarkDao.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The bookmarks database (schema version 25; the migrations are in the migrations package).
 */
@Database(entities = {Bookmark.class}, version = 25)
public abstract class BookmarkDatabase extends RoomDatabase {

    public abstract BookmarkDao bookmarkDao();

}
