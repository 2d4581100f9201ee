/*
 * Exercises the opus-1 score player after it has been downloaded from the example server and
 * opened through AppRunner; the setup keeps the player screen and the page pager, which is found
 * by its tag. The tests act through clicks, pager moves, the page search field and a direct
 * onTactPlay call. They then read the results from the pager index, toasts, the shared
 * PlaybackState instance, the music service reached through audio(), the files written to the
 * music directory, and the shared image loader.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.fragment.SingleMusicSheet;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.resources.StringResources;
import de.veltelio.carusmusic.resources.ViewIds;
import de.veltelio.carusmusic.storage.ImageLoaderHolder;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The score: pages follow the playback, paging shows the page and seeks to its part, a bar
 * plays from its start; the page search; the page images. On opus-1 (page 1 the part
 * Kyrie, bars 1-4; page 2 the part Gloria, bars 5-8), downloaded from the kiosk server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScoreTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    private Activity player;
    private ViewPager pages;

    @Before
    public void open() {
        Activity library = AppRunner.launchLibrary();
        player = AppRunner.downloadAndOpen(library, "opus-1");
        pages = (ViewPager) player.getWindow().getDecorView().findViewWithTag(player.getString(StringResources.notesheet_container));
    }

    /**
     * Looks the running service up again on each call, so it reflects the service as it is after
     * the last action.
     */
    private MusicPlayerService audio() {
        return AppRunner.service(MusicPlayerService.class);
    }

    @Test
    public void pagesFollowThePlaybackAndPagingSeeksToThePagesPart() {
        // playing the last bar of page 1 turns to page 2
        player.findViewById(ViewIds.playMusic).performClick();
        // 2.8 s of playback has to get past the last bar of page 1 for the pager to reach index 1;
        // a shorter wait would leave it at 0.
        AppRunner.pass(2800);
        assertEquals(1, pages.getCurrentItem());
        player.findViewById(ViewIds.pauseMusic).performClick();
        AppRunner.settle(300);

        // paging back by hand shows "Page 1" and makes the page's part the one to play
        pages.setCurrentItem(0);
        AppRunner.settle(300);
        // The toast text is formatted with the string "1", one more than the pager index 0.
        assertEquals(player.getString(StringResources.page_number_toast, "1"), ShadowToast.getTextOfLatestToast());
        // Bar 1 is the first bar of Kyrie, the part on page 1, so paging back makes it the start
        // of playback.
        assertEquals(1, PlaybackState.getInstance().getStartTactId());
    }

    @Test
    public void tappingABarPlaysFromIt() {
        // on page 2 (the part Gloria), a tapped bar is handed by its overlay to the player screen
        // (TactSelectionListener): bar 7 starts at 1.5 s into the part
        pages.setCurrentItem(1);
        AppRunner.settle(300);
        // Bar 7 is looked up by the id 7 through the app's data component.
        MusicDataFlattened bar7 = VeltelioApplication.initAppComponent().getMusicDataByMtlId(7);
        ((MainActivity) player).onTactPlay(bar7, true);
        AppRunner.settle(500);

        assertEquals(1, pages.getCurrentItem());
        assertEquals("Gloria", ((android.widget.TextView) player.findViewById(ViewIds.werkteilName)).getText().toString());
        // After the tap, the end bar in the state reads 5, the first bar of Gloria.
        assertEquals(5, PlaybackState.getInstance().getEndTactId());
        assertTrue(audio().getPlayer().isPlaying());
        // The position is checked as at least 1500 ms, because bar 7 starts 1.5 s into Gloria and
        // playback has been running since then.
        assertTrue(audio().getPlayer().getPosition() >= 1500);
    }

    @Test
    public void pageSearch() {
        EditText field = player.findViewById(ViewIds.pageSearchView);

        // not a number
        field.setText("x");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(player.getString(StringResources.no_valid_page_query), ShadowToast.getTextOfLatestToast());
        // An invalid query also empties the field.
        assertEquals("", field.getText().toString());

        // beyond the last page: clamped to it
        field.setText("9");
        // The clamp happens while the text is set, before any search action: 9 becomes 2, the last
        // page.
        assertEquals("2", field.getText().toString());
        assertEquals(player.getString(StringResources.max_page_exceeded, 2), ShadowToast.getTextOfLatestToast());

        // a page: its part (and the neighbours) are decrypted first, then it is shown
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits up to 5 s, because the part is decrypted before the page is shown.
        AppRunner.settleUntil(() -> pages.getCurrentItem() == 1, 5000);
        assertEquals(1, pages.getCurrentItem());
        // The decrypted audio of the part lands in the repository's music directory under its
        // number, 2-music.wav for Gloria.
        assertTrue(new File(OpusRepository.getInstance().getVeltelioMusicDir(), "2-music.wav").isFile());
    }

    @Test
    public void pageImagesAreAskedOfTheAppsImageLoaderFromThePackage() {
        // each page's image is loaded from the downloaded package's image folder through the
        // app's image loader (whose downloader decodes it)
        SingleMusicSheet page1 = (SingleMusicSheet) pages.getChildAt(0);
        String uri = ImageLoaderHolder.getShared().getLoadingUriForView((android.widget.ImageView) page1.findViewById(ViewIds.imageView));
        assertTrue(uri, uri.startsWith("file://") && uri.contains("/carus-music/opus-1/1/image/p1.png"));
        assertTrue(new File(uri.substring("file://".length(), uri.indexOf("p1.png") + "p1.png".length())).isFile());
    }
}
