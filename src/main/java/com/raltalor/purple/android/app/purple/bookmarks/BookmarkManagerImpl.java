/*
 * Stores bookmarks in a BookmarkDatabase through its DAO, keeps PNG thumbnails in a bookmarks
 * folder under the app's files directory, and reports changes to a TrackingManager. Read methods
 * return the DAO's Flowables, moved to the io scheduler and copied into ArrayLists; write methods
 * call the DAO directly on the caller's thread. After each insert, delete or update, and once at
 * construction, updateHasBookmarksFlag recounts the rows and sets the HAS_BOOKMARKS flag.
 * containsPage is the delete path: it removes a row and its thumbnail file and records a
 * BookmarkDeletedEvent. hasPage and hasPageAtIndex use it on each bookmark they load.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.collect.Lists;
import com.google.common.io.BaseEncoding;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.purple.tracking.analytics.events.BookmarkAddedEvent;
import com.raltalor.purple.android.app.purple.tracking.analytics.events.BookmarkDeletedEvent;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookmarkManagerImpl implements BookmarkManager {

   private static final Logger LOGGER = LoggerFactory.getLogger(BookmarkManagerImpl.class);
   private final Context context;
   private final BookmarkDatabase database;
   /**
    * Source of the random bytes that randomName turns into thumbnail file names.
    */
   private final SecureRandom random = new SecureRandom();
   private final TrackingManager trackingManager;

   public BookmarkManagerImpl(
      Context context, BookmarkDatabase database, TrackingManager trackingManager
   ) {
      this.context = context;
      this.database = database;
      this.trackingManager = trackingManager;
      // Sets the HAS_BOOKMARKS flag from the stored rows as soon as the manager exists, rather
      // than waiting for the first change.
      updateHasBookmarksFlag();
   }

   private File getThumbnailDirectory() {
      File directory = new File(context.getFilesDir(), "bookmarks");
      // The exists() check means mkdirs() runs only when the folder is missing; if creating it
      // fails, that is only logged.
      if (!directory.exists() && !directory.mkdirs()) {
         LOGGER.warn("Could not create bookmark thumbnails directory");
      }
      return directory;
   }

   /**
    * The returned Disposable is not kept, which is what the CheckResult suppression covers.
    */
   @SuppressLint("CheckResult")
   private void updateHasBookmarksFlag() {
      database.bookmarkDao()
         .countBookmarks()
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe((Consumer<Long>) count -> {
            // Any count above zero, such as 3, turns the flag on, and a count of 0 turns it off.
            final boolean hasBookmarks = count > 0L;
            trackingManager.setServiceEnabled("HAS_BOOKMARKS", hasBookmarks);
         });
   }

   @Override
   public Flowable<List<PageEntry>> getAllPages() {
      return database.bookmarkDao()
         .getAllBookmarks()
         .subscribeOn(Schedulers.io())
         .map(Lists::newArrayList);
   }

   public Flowable<List<PageEntry>> getPagesForPublication(String publicationId) {
      return database.bookmarkDao()
         .getBookmarksByContent(ContentIdKt.publicationIdOf(publicationId), publicationId)
         .subscribeOn(Schedulers.io())
         .map(Lists::newArrayList);
   }

   @Override
   public void clearPages() {
      database.bookmarkDao().deleteAll();
   }

   @Override
   public void saveThumbnail(@NonNull PageEntry pageEntry, Bitmap pagePreview) {
      try {
         // The cast requires pageEntry to be a Bookmark; any other PageEntry throws
         // ClassCastException, which the IOException catch does not handle.
         final Bookmark bookmark = (Bookmark)pageEntry;
         // Five random bytes, encoded as base64url without padding, make a 7-character name; 40
         // bits at 6 bits per character needs 7 characters.
         final File thumbnail = new File(getThumbnailDirectory(), randomName(5) + ".png");
         // With no preview the bookmark is still inserted, just without a thumbnail path.
         if (pagePreview != null) {
            final Matrix matrix = new Matrix();
            final int pagePreviewWidth = pagePreview.getWidth();
            final int pagePreviewHeight = pagePreview.getHeight();
            // The matrix maps the whole preview onto a rectangle one third its size, so a 900×1200
            // preview becomes a 300×400 thumbnail; CENTER keeps the aspect ratio.
            final float scale = 3.0f;
            matrix.setRectToRect(
               new RectF(0.0f, 0.0f, pagePreviewWidth, pagePreviewHeight),
               new RectF(
                  0.0f,
                  0.0f,
                  (pagePreviewWidth / scale),
                  (pagePreviewHeight / scale)
               ),
               Matrix.ScaleToFit.CENTER
            );
            final Bitmap scaledPreview = Bitmap.createBitmap(
               pagePreview,
               0,
               0,
               pagePreviewWidth,
               pagePreviewHeight,
               matrix,
               true
            );
            FileUtils.writeByteArrayToFile(
               thumbnail,
               ByteFormatter.format(scaledPreview)
            );
            // The path is set only after the file write succeeds; if the write throws, control
            // jumps to the catch, so the bookmark is neither given a path nor inserted.
            bookmark.setThumbnailPath(thumbnail.getAbsolutePath());
            // The scaled copy is no longer needed once its bytes are on disk.
            scaledPreview.recycle();
         }
         // Inserting after the file write means the stored row already holds the thumbnail path.
         database.bookmarkDao().insert(bookmark);
         trackingManager.trackEvent(new BookmarkAddedEvent(pageEntry));
         updateHasBookmarksFlag();
      } catch (IOException e) {
         LOGGER.warn("Error: {}", e.getMessage(), e);
      }
   }

   @Override
   public Flowable<List<PageEntry>> getPagesInRange(
      String contentId,
      int maxPageIndex
   ) {
      // The DAO is queried with the publication that contains this content id, together with the
      // content id itself and maxPageIndex.
      final String publicationId = ContentIdKt.publicationIdOf(contentId);
      return database.bookmarkDao()
         .getBookmarksByContentAndPage(publicationId, contentId, maxPageIndex)
         .subscribeOn(Schedulers.io())
         .map(Lists::newArrayList);
   }

   @Override
   public void removePage(@NonNull PageEntry pageEntry) {
      // Writes the entry back through the DAO's update and keeps the row; deleting is done in
      // containsPage.
      final Bookmark softBookmark = (Bookmark)pageEntry;
      database.bookmarkDao()
         .update(softBookmark);
      updateHasBookmarksFlag();
   }

   @Override
   public PageEntry getCurrentPage() {
      // Returns a new, empty Bookmark on every call and does not read from the database.
      return new Bookmark();
   }

   @Override
   public boolean containsPage(@NonNull PageEntry pageEntry) {
      final Bookmark softBookmark = (Bookmark)pageEntry;
      // A delete count of exactly 1 means the bookmark was stored. A count of 0 returns false and
      // leaves files and tracking alone.
      if (database.bookmarkDao().delete(softBookmark) == 1) {
         final String pageLabel = pageEntry.getThumbnailPath();
         if (!TextUtils.isEmpty(pageLabel)) {
            // The thumbnail file goes with the bookmark.
            FileUtils.deleteQuietly(new File(pageLabel));
         }
         trackingManager.trackEvent(new BookmarkDeletedEvent(pageEntry));
         updateHasBookmarksFlag();
         return true;
      }
      return false;
   }

   @Override
   public boolean hasPage(String publicationId) {
      // blockingFirst holds the calling thread until the io query emits its first list.
      final List<PageEntry> pages = getPagesForPublication(publicationId)
         .blockingFirst();
      int count = 0;
      for (PageEntry pageEntry : pages) {
         if (containsPage(pageEntry)) {
            count++;
         }
      }
      // True when every loaded bookmark was deleted. For example, 4 loaded and 3 deleted gives
      // false, and an empty list gives 0 == 0, which is true.
      final boolean result = count == pages.size();
      // Each successful containsPage has already refreshed the flag, and this call also covers the
      // case where nothing was deleted.
      updateHasBookmarksFlag();
      return result;
   }

   @Override
   public boolean hasPageAtIndex(
      String contentId,
      int pageIndex
   ) {
      // Same pattern as hasPage, applied to the bookmarks that getPagesInRange returns for
      // contentId and pageIndex.
      final List<PageEntry> pages = getPagesInRange(contentId, pageIndex)
         .blockingFirst();
      int count = 0;
      for (PageEntry pageEntry : pages) {
         if (containsPage(pageEntry)) {
            count++;
         }
      }
      final boolean result = count == pages.size();
      updateHasBookmarksFlag();
      return result;
   }

   private String randomName(int length) {
      final byte[] data = new byte[length];
      random.nextBytes(data);
      // The URL-safe alphabet and the omitted '=' padding keep the name usable as a file name.
      return BaseEncoding.base64Url().omitPadding().encode(data);
   }
}
