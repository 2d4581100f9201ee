/*
 * Drives the app's bookmark flow end to end under Robolectric. Each test launches the library
 * screen and takes the kiosk's page repository. It saves bookmarks into that repository as the
 * reader does, then checks both what the bookmarks list shows and what the repository still holds.
 * The list is reached through an action url, its rows are read back as TextView text, and
 * deletions go through the confirmation dialogs the list opens. A separate test builds a
 * version-22 table by hand and runs the 22-to-23 migration on it directly, without launching the
 * app.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.app.purple.bookmarks.migrations.Migration22To23;
import com.raltalor.purple.android.kiosk.KioskContext;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.resources.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bookmarks: saved as the reader saves them (the kiosk's page repository, Room), listed by
 * purple://app/bookmarks/open, deleted one by one (long tap) or all at once (menu).
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    /**
     * Activity returned by the launch; the bookmark list is looked up in its view tree once the
     * action url has opened it.
     */
    private Activity library;

    /**
     * Repository taken from the kiosk context, so entries saved through it are the ones the list
     * shows, and counts taken through it see the list's deletions.
     */
    private PageRepository bookmarks;

    @Before
    public void startApp() {
        // Launched before the repository is taken, and kept for every view lookup in the tests.
        library = AppRunner.launch();
        KioskContext kiosk = ((PurpleApplication) RuntimeEnvironment.getApplication()).getComponent().getKioskContext();
        bookmarks = kiosk.getUpdateProvider();
    }

    /** Bookmarks a page as the reader does: a new entry, filled, saved with the page's picture off
     * the main thread. */
    private void bookmark(String title, String pageLabel, int pageIndex) throws InterruptedException {
        PageEntry entry = bookmarks.createEntry();
        entry.setTitle(title);
        entry.setPageLabel(pageLabel);
        entry.setPageIndex(pageIndex);
        entry.setCatalogId("carus-music/opus-1");
        // The thumbnail save runs on its own thread and is joined at once, so the bookmark is
        // complete before the caller goes on; the 90 by 120 ARGB bitmap only gives the save a
        // picture to write.
        Thread save = new Thread(() -> bookmarks.saveThumbnail(entry, Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888)));
        save.start();
        save.join();
    }

    private List<String> listed() {
        RecyclerView list = library.findViewById(ViewIds.recycler_bookmarks);
        List<String> texts = new ArrayList<>();
        // Only rows currently attached to the RecyclerView are read, and each row is cast straight
        // to a TextView, so the Kyrie bookmark with label 3 reads back as "Kyrie\n3".
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(String.valueOf(((android.widget.TextView) list.getChildAt(i)).getText()));
        }
        return texts;
    }

    private int stored() {
        // blockingFirst waits for the first list the repository emits and counts it, apart from
        // what the screen shows.
        return bookmarks.getAllPages().blockingFirst().size();
    }

    private void openList() {
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        // The manager must report the url as handled; the 1000 ms settle then lets the list screen
        // open and bind its rows.
        assertTrue(app.getComponent().getKioskContext().getActionUrlManager().handleActionUrl("purple://app/bookmarks/open"));
        AppRunner.settle(1000);
    }

    @Test
    public void listsTheBookmarkedPagesAndDeletesOneOnLongTap() throws Exception {
        bookmark("Kyrie", "3", 2);
        bookmark("Gloria", "7", 6);
        openList();
        assertEquals(2, listed().size());
        assertTrue(listed().contains("Kyrie\n3"));
        // Only the first stored entry is checked; its thumbnail path must name a real file, which
        // shows the off-thread save wrote the picture.
        File thumbnail = new File(bookmarks.getAllPages().blockingFirst().get(0).getThumbnailPath());
        assertTrue(thumbnail.isFile());

        RecyclerView list = library.findViewById(ViewIds.recycler_bookmarks);
        // The row is found by its text because the test fixes no order for the list; the long tap
        // opens the delete confirmation that is checked next.
        list.getChildAt(listed().indexOf("Kyrie\n3")).performLongClick();
        AppRunner.settle(300);
        assertTrue(AppRunner.visibleTexts(library).contains("Delete this bookmark?"));
        AppRunner.clickText(library, "Delete");
        AppRunner.settle(1000);

        // After the confirmation only Gloria remains, both on screen and in the repository.
        assertEquals(List.of("Gloria\n7"), listed());
        assertEquals(1, stored());
    }

    @Test
    public void aCatalogueSyncKeepsTheBookmarksOfItsWorks() throws Exception {
        bookmark("Kyrie", "3", 2);

        // Pull-to-refresh starts a catalogue sync, and the bookmark for a work of that catalogue
        // must survive it, so the stored count stays 1.
        AppRunner.pullToRefresh(library);
        AppRunner.settle(2000);

        assertEquals(1, stored());
    }

    @Test
    public void deletesAllBookmarksFromTheMenu() throws Exception {
        bookmark("Kyrie", "3", 2);
        bookmark("Gloria", "7", 6);
        openList();

        // The menu action only asks for confirmation; nothing is deleted until Delete all is
        // tapped in the dialog.
        assertTrue(shadowOf(library).clickMenuItem(ViewIds.action_clear_bookmarks));
        AppRunner.settle(300);
        AppRunner.clickText(library, "Delete all");
        AppRunner.settle(1000);

        assertEquals(0, listed().size());
        assertEquals(0, stored());
    }

    @Test
    public void anUpgradeFromVersion22KeepsThePresenterAndStateOfEachBookmark() {
        // a database of version 22, with the bookmarks table as version 21 made it
        SupportSQLiteDatabase database = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .callback(new SupportSQLiteOpenHelper.Callback(22) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                // Columns of the bookmarks table as version 21 made it, including
                                // presenter and state, which the migration has to carry over.
                                db.execSQL("CREATE TABLE bookmarks (content_id VARCHAR, content_name VARCHAR, id INTEGER primary key, note VARCHAR, page INTEGER, page_label VARCHAR, presenter VARCHAR, section VARCHAR, state BLOB, thumbnail_path VARCHAR, title VARCHAR)");
                            }

                            // Left empty because the database is created fresh at version 22, so
                            // no upgrade runs before the migration is applied by hand.
                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build()).getWritableDatabase();
        // The blob literal x'0102' stores the two bytes 1 and 2, which the assertion below reads
        // back unchanged.
        database.execSQL("INSERT INTO bookmarks (id, content_id, page, presenter, state, title) VALUES (1, 'carus-music/opus-1', 2, 'KioskContentPresenter', x'0102', 'Kyrie')");

        // Runs the migration directly on the open database, with no Room database around it.
        Migration22To23.INSTANCE.migrate(database);

        // try-with-resources closes the cursor; moveToFirst fails the test if row 1 was dropped.
        try (Cursor bookmark = database.query("SELECT presenter, state FROM bookmarks WHERE id = 1")) {
            assertTrue(bookmark.moveToFirst());
            assertEquals("KioskContentPresenter", bookmark.getString(0));
            assertArrayEquals(new byte[]{1, 2}, bookmark.getBlob(1));
        }
    }
}
