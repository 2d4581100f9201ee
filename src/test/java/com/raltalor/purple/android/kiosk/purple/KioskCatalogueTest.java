/*
 * Checks how the example server's catalogue is stored and shown. The first sync writes the
 * publication and its issues to the kiosk database. The library screen lists them with purchase
 * and download controls, and the "my issues" filter hides the paid issue not bought. Later syncs
 * pick up renamed and re-versioned issues. kioskContext is also used by the other tests in this
 * package to reach the database, action URL manager and content manager. The database is read with
 * blockingGet, so each read waits for the load to finish.
 */
package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.LibraryActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The library shows the server's catalogue: sync into the database, later syncs, the kiosk root, the issue grid's filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class KioskCatalogueTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Before
    public void onboardingSeen() {
        AppRunner.onboardingSeen();
    }

    static PurpleKioskContext kioskContext() {
        // Both casts assume the Robolectric application is a PurpleApplication whose kiosk module
        // is a PurpleKioskContext. Otherwise this throws ClassCastException.
        return (PurpleKioskContext) ((PurpleApplication) RuntimeEnvironment.getApplication()).getKioskModule();
    }

    @Test
    public void syncStoresTheServersCatalogueInTheDatabase() {
        // No activity is launched, so this test relies on the sync starting with the application.
        // It waits until the stored catalogue has at least one publication.
        AppRunner.await("the catalogue in the database",
                () -> !kioskContext().getKioskDatabase().loadKiosk().blockingGet().getPublications().isEmpty(), 15000);

        Catalog stored = kioskContext().getKioskDatabase().loadKiosk().blockingGet();
        Publication publication = stored.getPublications().get(0);
        assertEquals("carus-music", publication.getId());
        assertEquals("Carus Music", publication.getDisplayName());
        // Only the first property is checked, compared as a single name=value string.
        assertEquals("OPUSVOICE=soprano", publication.getProperties().get(0).getName() + "=" + publication.getProperties().get(0).getValue());
        List<String> issues = new ArrayList<>();
        for (Issue issue : publication.getIssues()) {
            // Each issue is flattened into one string so that a single contains check covers id,
            // name, paid flag and product id. The free issue has no product id, and concatenation
            // prints it as "null".
            issues.add(issue.getIssueId() + " " + issue.getName() + " paid=" + issue.isPaid() + " " + issue.getProductId());
        }
        assertTrue(issues.toString(), issues.contains("opus-1 Evening Song paid=false null"));
        assertTrue(issues.toString(), issues.contains("opus-2 Morning Canon paid=true de.veltelio.carusmusic.opus_2"));
        // The exact count rules out extra or duplicated issues next to the two expected ones.
        assertEquals(2, issues.size());
        assertTrue(stored.getPromoContent() != null);
    }

    @Test
    public void libraryShowsTheCatalogue() {
        Activity library = AppRunner.launch();
        assertTrue(library instanceof LibraryActivity);
        AppRunner.await("the issues on screen", () -> AppRunner.visibleTexts(library).contains("Evening Song"), 15000);

        List<String> texts = AppRunner.visibleTexts(library);
        assertTrue(texts.toString(), texts.contains("Morning Canon"));
        // The Purchase label belongs to the paid opus-2 and the Download label to the free opus-1,
        // so both kinds of control are visible at once.
        assertTrue(texts.toString(), texts.contains(library.getString(PurpleResourceIds.purchase)));
        assertTrue(texts.toString(), texts.contains(library.getString(PurpleResourceIds.download)));
    }

    @Test
    public void myIssuesFilterLeavesOutThePaidIssueNotBought() {
        Activity library = AppRunner.launch();
        AppRunner.await("the issues on screen", () -> AppRunner.visibleTexts(library).contains("Morning Canon"), 15000);

        // The filter is the first spinner on the library screen.
        Spinner spinner = AppRunner.views(library, Spinner.class).get(0);
        int myIssues = -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // The entry is found by its type, so the test does not depend on the filter's order or
            // label.
            if (spinner.getAdapter().getItem(i) instanceof IssueFilter.MyIssues) {
                myIssues = i;
            }
        }
        spinner.setSelection(myIssues);
        // The test waits for the paid issue to disappear, since the grid updates after the
        // selection rather than at once.
        AppRunner.await("the paid issue to leave the grid", () -> !AppRunner.visibleTexts(library).contains("Morning Canon"), 15000);

        // With opus-2 hidden, no card is left that offers a purchase.
        assertFalse(AppRunner.visibleTexts(library).contains(library.getString(PurpleResourceIds.purchase)));
    }

    private static Issue storedIssue(String id) {
        // The database is reloaded on every call, so the result reflects the latest sync. Only the
        // first publication is searched, and the method returns null when no issue has the id.
        for (Issue issue : kioskContext().getKioskDatabase().loadKiosk().blockingGet().getPublications().get(0).getIssues()) {
            if (issue.getIssueId().equals(id)) {
                return issue;
            }
        }
        return null;
    }

    @Test
    public void laterSyncsFollowTheServersChanges() throws Exception {
        File content = AppRunner.copyOfExampleContent(folder.newFolder("content"));
        File opus3 = new File(content, "carus-music/opus-3");
        // opus-3 starts as a copy of opus-1, package included. The lines appended next give it its
        // own name and index, and the test expects those to win over the copied ones.
        FileUtils.copyDirectory(new File(content, "carus-music/opus-1"), opus3);
        Files.write(new File(opus3, "issue.properties").toPath(), "name=Night Song\nindex=3\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        server.start(content);
        Activity library = AppRunner.launch();
        AppRunner.await("the issues on screen", () -> AppRunner.visibleTexts(library).contains("Night Song"), 15000);
        // opus-1 is downloaded before the change, so the version bump later has an installed copy
        // to bring up to date.
        assertTrue(AppRunner.download(library, "opus-1"));

        for (String opus : new String[]{"opus-1", "opus-3"}) {
            // Both issues get a new name and version 2: opus-1 is downloaded and opus-3 is not, so
            // the test covers both paths.
            Files.write(new File(content, "carus-music/" + opus + "/issue.properties").toPath(),
                    ("name=" + opus + " new\nversion=2\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        }
        AppRunner.pullToRefresh(library);
        // The test waits on opus-3's name alone, because the version and name of opus-1 are
        // checked right after and are expected to arrive in the same sync.
        AppRunner.await("the new titles in the database", () -> "opus-3 new".equals(storedIssue("opus-3").getName()), 15000);

        assertEquals(2, storedIssue("opus-1").getVersion());
        assertEquals("opus-1 new", storedIssue("opus-1").getName());
        // The downloaded opus-1 is expected to become CURRENT again at version 2. That needs the
        // new package, hence the longer timeout.
        AppRunner.await("opus-1 in its new version", () -> kioskContext().getContentManager().getIssueState(storedIssue("opus-1")) == IssueState.CURRENT, 20000);
        // opus-3 was never downloaded, so after the sync it still offers Download.
        assertEquals(library.getString(PurpleResourceIds.download), AppRunner.issueControlText(library, "opus-3"));
    }
}
