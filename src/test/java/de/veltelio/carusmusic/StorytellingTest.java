/*
 * Tests the storytelling reader, sharing, the channel feed and the library promo on a fresh copy
 * of the example content for each test. The setup adds a channel publication, news, with one free
 * article whose package is the promo's bundle, then starts the server on that copy. The helpers
 * launch the library and wait for the promo text, download the article and open it in the reader,
 * and walk view trees. The walks collect pagers and shown texts, find a text view, and tap the
 * nearest clickable ancestor. Action URLs go through the kiosk module's action URL manager to open
 * the table of contents and the feed.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContext;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

import de.veltelio.carusmusic.resources.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The storytelling reader, sharing, channels and the kiosk promo, on the
 * example content plus a channel publication "news" whose article is the promo's storytelling
 * bundle (two pages with a table of contents and sharing texts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StorytellingTest {

    /**
     * A new folder for each test, so deleting the promo folder in one test does not affect the
     * others.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so that a test can change the served content before launching, as the test without the
     * promo does.
     */
    private File content;

    /**
     * Starts stopped; the setup starts it only after the content copy is ready.
     */
    @Rule
    public final ExampleServer server = ExampleServer.stopped();

    @Before
    public void startServer() throws Exception {
        content = AppRunner.copyOfExampleContent(folder.newFolder("content"));
        File news = new File(content, "news");
        File article = new File(news, "article-1");
        // The article's package is a copy of the promo bundle, so the reader shows the same two
        // pages and texts as the promo.
        FileUtils.copyDirectory(new File("example/content/promo/package"), new File(article, "package"));
        FileUtils.copyFile(new File("example/content/promo/cover.png"), new File(news, "cover.png"));
        FileUtils.copyFile(new File("example/content/promo/cover.png"), new File(article, "cover.png"));
        // property.channel=true marks news as a channel, which the feed test relies on to find the
        // article only after the feed opens.
        FileUtils.write(new File(news, "publication.properties"),
                "name=news\ndisplayName=News\nindex=1\nversion=1\nproperty.channel=true\n", "UTF-8");
        FileUtils.write(new File(article, "issue.properties"),
                "name=article-1\ndisplayName=Practise tips\nindex=0\nversion=1\npubDate=2020-03-01\npaid=false\n", "UTF-8");
        server.start(content);
    }

    @Test
    public void readerShowsTheBundlePagesAndItsTableOfContentsLeadsToAPage() {
        Activity reader = openArticleInReader();
        ViewPager pages = pagesPager(reader);
        // The bundle has two pages, and the reader starts at index 0.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        assertTrue(AppRunner.visibleTexts(reader).contains("Welcome to Carus Music"));

        // handleActionUrl returns true when the URL is handled; the table of contents then opens
        // as a popup window.
        assertTrue(app().getKioskModule().getActionUrlManager().handleActionUrl("purple://content/toc/open"));
        AppRunner.settle(1000);
        PopupWindow toc = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(toc.isShowing());
        List<String> entries = new ArrayList<>();
        collectTexts(toc.getContentView(), entries);
        // The entries are the trimmed texts of shown views, so they match the page titles exactly.
        assertTrue(entries.toString(), entries.contains("Welcome") && entries.contains("Practise"));

        tap(findText(toc.getContentView(), "Practise"));
        AppRunner.settle(1000);
        assertFalse(toc.isShowing());
        // Choosing the second entry closes the popup and moves the pager to index 1.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void sharingChosenPagesStartsAShareOfTheirTexts() {
        Activity reader = openArticleInReader();
        shadowOf(reader).clickMenuItem(android.view.Menu.FIRST + 1);
        AppRunner.settle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> pages = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), pages);
        // The dialog offers the page numbers 1 and 2 to choose from.
        assertTrue(pages.toString(), pages.contains("1") && pages.contains("2"));

        dialog.getWindow().getDecorView().findViewById(ViewIds.btn_share).performClick();
        AppRunner.settle(2000);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the page's sharing text and its share link, joined by a space.
        assertEquals("Welcome to Carus Music http://127.0.0.1:8480/share/carusmusic/news/welcome", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readerOfAPublicationMissingFromTheCatalogueCloses() {
        Activity library = launchLibrary();
        // The path names a publication, gone, that is not in the catalogue, so the reader has to
        // finish on its own within 10 s.
        Intent intent = PurplePresenterActivity.createIntent(library, "gone/article-1", 1, "Missing");
        Activity reader = Robolectric.buildActivity(PurplePresenterActivity.class, intent).setup().get();
        assertTrue(AppRunner.waitFor(reader::isFinishing, 10000));
    }

    @Test
    public void channelFeedOpensWithTheChannelsArticles() {
        Activity library = launchLibrary();
        // Before the feed opens, the channel article is not shown in the library.
        assertFalse(AppRunner.visibleTexts(library).contains("Practise tips"));
        assertTrue(app().getKioskModule().getActionUrlManager().handleActionUrl("purple://kiosk/feed/open"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(library).contains("Practise tips"), 10000));
        assertTrue(AppRunner.visibleTexts(library).contains("News"));
    }

    @Test
    public void promoShowsInTheLibraryAndItsLinkOpensThePreview() {
        Activity library = launchLibrary();
        tap(findText(library.getWindow().getDecorView(), "Download a work and practise your part."));
        AppRunner.settle(1000);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KioskIssuePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The promo's link targets opus-2, which is passed to the preview screen as an extra.
        assertEquals("opus-2", preview.getStringExtra("EXTRA_ISSUE_ID"));
    }

    @Test
    public void libraryWithoutPromoShowsTheWorksOnly() throws Exception {
        // The promo folder is deleted from the served copy before launch, so the library loads no
        // promo.
        FileUtils.deleteDirectory(new File(content, "promo"));
        AppRunner.onboardingSeen();
        Activity library = AppRunner.launch();
        // Waiting for the opus-2 card first means the 2 s settle checks a loaded catalogue, not
        // one that has not yet appeared.
        assertTrue(AppRunner.issueCard(library, "opus-2") != null);
        AppRunner.settle(2000);
        assertFalse(AppRunner.visibleTexts(library).contains("Welcome to Carus Music"));
    }

    /** The library with its catalogue and promo shown. */
    private static Activity launchLibrary() {
        AppRunner.onboardingSeen();
        Activity library = AppRunner.launch();
        // The promo's welcome text is the signal that the catalogue and the promo have both
        // loaded; the wait lasts up to 20 s.
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(library).contains("Welcome to Carus Music"), 20000));
        return library;
    }

    /**
     * The channel article downloaded by the kiosk's content manager and opened in the reader with
     * the intent the app's in-app browser builds for content.
     */
    private static Activity openArticleInReader() {
        Activity library = launchLibrary();
        PurpleKioskContext kiosk = (PurpleKioskContext) app().getKioskModule();
        Issue article = (Issue) IssueUtils.findItemByIdentifier(kiosk.getCatalogRepository().getCatalogState().getCurrentCatalog(), "article-1");
        // blockingAwait holds the test until the download completes, so the reader opens with the
        // files already present.
        kiosk.getContentManager().downloadIssueContent(article).blockingAwait();
        Intent intent = PurplePresenterActivity.createIntent(library, article.getIssuePath(), article.getVersion(), article.getDisplayName2());
        Activity reader = Robolectric.buildActivity(PurplePresenterActivity.class, intent).setup().get();
        // Waits up to 10 s for a bundle text to show before handing the reader to the test.
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(reader).contains("Practise"), 10000));
        return reader;
    }

    private static PurpleApplication app() {
        return (PurpleApplication) RuntimeEnvironment.getApplication();
    }

    /** The pager of the bundle's pages (the reader's other pager holds the issues). */
    private static ViewPager pagesPager(Activity reader) {
        List<ViewPager> pagers = new ArrayList<>();
        collectPagers(reader.getWindow().getDecorView(), pagers);
        for (ViewPager pager : pagers) {
            // Returns the first pager with more than one page; if none has more, the last one
            // found is returned, and an empty list throws.
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
                return pager;
            }
        }
        return pagers.get(pagers.size() - 1);
    }

    private static void collectPagers(View view, List<ViewPager> out) {
        // Depth-first in child order, so pagers are collected in the order they appear in the
        // tree.
        if (view instanceof ViewPager) {
            out.add((ViewPager) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPagers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void collectTexts(View view, List<String> out) {
        // Only views that are shown count, so texts on hidden views are not collected.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View findText(View view, String text) {
        // Returns the first shown match in depth-first order, or null if none is found.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    private static void tap(View view) {
        View target = view;
        // Climbs until it reaches a view with a click listener or the root, whose parent is not a
        // View; the root is then clicked even if it has no listener.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }
}
