package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltalor.purple.android.kiosk.IssueState;

import java.io.File;

import de.veltelio.carusmusic.AppRunner;
import kioskserver.KioskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The issue card's download actions (F9) on the download engine (F10), from the library screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KioskIssueDownloadTest {

    private KioskServer server;

    @Before
    public void startServer() throws Exception {
        server = KioskServer.start(new File("example/content"), 8480);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static KioskIssueInfoView card(Activity activity, String issueId) {
        return (KioskIssueInfoView) AppRunner.issueCard(activity, issueId);
    }

    @Test
    public void downloadOfAFreeOpusExtractsItsPackageAndOffersOpen() {
        Activity library = AppRunner.launch();
        assertEquals("Download", AppRunner.issueControlText(library, "opus-1"));

        assertTrue(AppRunner.download(library, "opus-1"));

        KioskIssueInfoView card = card(library, "opus-1");
        assertEquals(IssueState.CURRENT, card.issueStateProvider.getIssueState(card.issue));
        File directory = card.issueStateProvider.getIssueDirectory(card.issue);
        assertTrue(new File(directory, "opus.json").isFile());
        assertTrue(new File(directory, "image/p1.png").isFile());
        assertFalse(new File(directory, "v1.zip").exists());
    }
}
