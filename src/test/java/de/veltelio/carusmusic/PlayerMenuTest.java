/*
 * Robolectric tests of the player's side menu. Most tests download opus-1 through the library and
 * the rule's server and open it. Others build a modified opus-1 package in a TemporaryFolder with
 * AppRunner.opus1Package, register it as downloaded and open it directly. Helpers click a view and
 * then let 300 ms pass, read a TextView, collect the table-of-contents rows as "number name"
 * strings, step the drawer animation, and fetch Robolectric's latest AlertDialog, which each
 * dialog check reads right after the click that showed it. Info pages are checked through the
 * WebView's last loadDataWithBaseURL call.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.superpowered.shadows.ShadowSuperpoweredMusicPlayer;

import de.veltelio.carusmusic.data.DecryptionManager;
import de.veltelio.carusmusic.resources.StringResources;
import de.veltelio.carusmusic.resources.ViewIds;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The player's side menu, its voice, language and cursor dialogs and the opus and
 * recording info, on opus-1 downloaded from the kiosk server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerMenuTest {

    /**
     * Holds the modified packages; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Rule
    public final ExampleServer server = new ExampleServer();

    private Activity library;
    /**
     * Set by downloadAndOpen or by a test's own open call; the helpers below read it, so it must
     * be set before they run.
     */
    private Activity player;

    @Before
    public void start() {
        library = AppRunner.launchLibrary();
    }

    private void downloadAndOpen() {
        player = AppRunner.downloadAndOpen(library, "opus-1");
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        // The 300 ms let the click's posted work, such as a dialog or a panel change, run before
        // the next check.
        AppRunner.settle(300);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The texts of the table of contents' rows. */
    private List<String> toc() {
        List<String> rows = new ArrayList<>();
        ViewGroup container = player.findViewById(ViewIds.sideMenuBtnTocContainer);
        // Rows are read in child order, so the list keeps the on-screen order, for example "1
        // Kyrie".
        for (int i = 0; i < container.getChildCount(); i++) {
            rows.add(((TextView) container.getChildAt(i).findViewById(ViewIds.tocItemNr)).getText() + " "
                    + ((TextView) container.getChildAt(i).findViewById(ViewIds.tocItemName)).getText());
        }
        return rows;
    }

    /** Lets the drawer slide, frame by frame. */
    private void slide() {
        // Five steps of 100 ms, each with a frame, give 500 ms in all for the drawer's slide to
        // finish, so isDrawerOpen reflects where it ends.
        for (int i = 0; i < 5; i++) {
            AppRunner.pass(100);
            AppRunner.frame(player);
        }
    }

    private static AlertDialog dialog() {
        // Robolectric's most recently shown dialog; if a click showed none, it is still the
        // earlier one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sideMenuShowsTheOpusUnderALocaleWithAScript() {
        // The default locale carries a script subtag (Hans); with it the German title shows,
        // whereas the English default of the next test shows "Evening Song".
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        downloadAndOpen();

        click(ViewIds.menuButton);
        assertEquals("Abendlied", text(ViewIds.opusTitle));
    }

    @Test
    public void sideMenuShowsTheOpusAndItsPartsAndJumpsToAPart() {
        downloadAndOpen();
        DrawerLayout drawer = player.findViewById(ViewIds.container);

        click(ViewIds.menuButton);
        slide();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("Evening Song", text(ViewIds.opusTitle));
        assertEquals("Example Choir", text(ViewIds.opusInterpreter));

        // the table of contents, the playing part marked
        click(ViewIds.sideMenuBtnToc);
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.sideMenuBtnTocScrollContainer).getVisibility());
        // In English the second row joins the German part name with its translation; after German
        // is chosen, only "Gloria (Hymnus)" remains.
        assertEquals(List.of("1 Kyrie", "2 Gloria (Hymnus) / Gloria (hymn)"), toc());
        ViewGroup rows = player.findViewById(ViewIds.sideMenuBtnTocContainer);
        // The activated state marks the playing part, and it moves to the chosen row below.
        assertTrue(rows.getChildAt(0).isActivated());

        // a part from the table of contents is loaded and the menu closes
        rows.getChildAt(1).performClick();
        // Loading a part is asynchronous, so the test waits for up to 5 s until the player bar
        // names Gloria.
        AppRunner.settleUntil(() -> "Gloria".equals(text(ViewIds.werkteilName)), 5000);
        assertEquals("Gloria", text(ViewIds.werkteilName));
        assertTrue(rows.getChildAt(1).isActivated());
        // The drawer closes with an animation, so it needs another slide before it is checked.
        slide();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        // the settings panel: one language choice and the cursor, one voice only
        click(ViewIds.sideMenuBtnSettings);
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.sideMenuBtnSettingsContainer).getVisibility());
        assertTrue(player.findViewById(ViewIds.sideMenuBtnSettingsLanguage).isEnabled());
        // Voice is disabled because opus-1's first part has a single voice; the next test adds a
        // second voice and sees it enabled.
        assertFalse(player.findViewById(ViewIds.sideMenuBtnSettingsVoice).isEnabled());
    }

    @Test
    public void voiceDialogChoosesTheCoachVoiceOfThePart() throws Exception {
        // opus-1 with a second soprano voice in the first part, laid out as its download would be
        File pkg = AppRunner.opus1Package(temp.newFolder("opus-1"), opus -> ((ArrayNode) opus.at("/opus_parts/0/audio/0/coaches/0/voices")).addObject()
                .put("id", "s2").put("choir", 1).put("index", 2).put("coach", "1-coach2.wav").put("slow", "1-slow2.wav"));
        // The added voice names coach and slow files that the package lacks, so they are copied
        // from the first voice's files before the download is registered.
        Files.copy(new File(pkg, "1-coach.wav").toPath(), new File(pkg, "1-coach2.wav").toPath());
        Files.copy(new File(pkg, "1-slow.wav").toPath(), new File(pkg, "1-slow2.wav").toPath());
        AppRunner.addDownloaded(AppRunner.catalogItem("opus-1"), pkg);
        player = AppRunner.open(AppRunner.catalogItem("opus-1"), true);

        click(ViewIds.sideMenuBtnSettings);
        assertTrue(player.findViewById(ViewIds.sideMenuBtnSettingsVoice).isEnabled());
        click(ViewIds.sideMenuBtnSettingsVoice);

        // both voices offered, the first chosen; choosing the second reloads the player with it
        assertEquals(player.getString(StringResources.settings_voice_dialog_title), shadowOf(dialog()).getTitle().toString());
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        // Item 1 is the added s2 voice; the player's shadow then reports its coach file as the
        // voice path and its slow file as the intro path.
        shadowOf(dialog()).clickOnItem(1);
        AppRunner.settle(800);
        ShadowSuperpoweredMusicPlayer audio = Shadow.extract(AppRunner.service(MusicPlayerService.class).getPlayer());
        assertTrue(audio.getVoicePath(), audio.getVoicePath().endsWith("carusmusic/1-coach2.wav"));
        assertTrue(audio.getIntroPath().endsWith("carusmusic/1-slow2.wav"));
    }

    @Test
    public void languageDialogShowsTitlesAndContentsInTheChosenLanguage() {
        downloadAndOpen();
        click(ViewIds.menuButton);
        click(ViewIds.sideMenuBtnSettings);
        click(ViewIds.sideMenuBtnSettingsLanguage);

        // the opus' languages, German chosen
        assertEquals(player.getString(StringResources.settings_language_dialog_title), shadowOf(dialog()).getTitle().toString());
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        // Item 0 is German: title, interpreter and table of contents all switch, and the Gloria
        // row loses its English half.
        shadowOf(dialog()).clickOnItem(0);
        AppRunner.settle(300);

        assertEquals("Abendlied", text(ViewIds.opusTitle));
        assertEquals("Beispielchor", text(ViewIds.opusInterpreter));
        assertEquals(List.of("1 Kyrie", "2 Gloria (Hymnus)"), toc());
    }

    @Test
    public void cursorDialogSwitchesTheCursorOffAndOn() {
        downloadAndOpen();
        click(ViewIds.menuButton);
        click(ViewIds.sideMenuBtnSettings);

        click(ViewIds.sideMenuBtnSettingsCursor);
        assertEquals(player.getString(StringResources.settings_deactivate_cursor_dialog_title), shadowOf(dialog()).getTitle().toString());
        // Positive confirms switching the cursor off, after which the same button offers
        // activation.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle(300);

        click(ViewIds.sideMenuBtnSettingsCursor);
        assertEquals(player.getString(StringResources.settings_activate_cursor_dialog_title), shadowOf(dialog()).getTitle().toString());
        // Negative cancels, so the cursor stays off and the next click again offers activation.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRunner.settle(300);
        click(ViewIds.sideMenuBtnSettingsCursor);
        assertEquals(player.getString(StringResources.settings_activate_cursor_dialog_title), shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void opusAndRecordingInfo() {
        downloadAndOpen();
        click(ViewIds.menuButton);

        // the texts of the opus JSON in the user's language, links relative to the opus folder
        click(ViewIds.sideMenuBtnInfo);
        Activity info = AppRunner.startNext();
        assertTrue(info instanceof WebviewDialogActivity);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) info.findViewById(ViewIds.infoWebView)).getLastLoadDataWithBaseURL();
        assertEquals("<p>A short practice piece.</p>", page.data);
        assertEquals("file:///" + DecryptionManager.getInstance().getOpusDir() + "/", page.baseUrl);
        // Finishing the info screen and closing it returns to the player before the menu's second
        // button is clicked.
        info.finish();
        AppRunner.closeFinished();

        click(ViewIds.sideMenuBtnRecordInfo);
        info = AppRunner.startNext();
        page = shadowOf((WebView) info.findViewById(ViewIds.infoWebView)).getLastLoadDataWithBaseURL();
        assertEquals("<p>Recording: Example Choir, 2020.</p>", page.data);
    }

    @Test
    public void opusInfoWithoutTranslationsFallsBackToTheTextInTheUsersLanguage() throws Exception {
        // opus-1 with the info in the older fields only (German lang1, English lang2)
        File pkg = AppRunner.opus1Package(temp.newFolder("opus-1"), opus -> {
            // Without the translations object, the info has to come from these two fields.
            opus.remove("info_opus_translations");
            opus.put("info_opus_lang1", "<p>Ein Übungsstück.</p>").put("info_opus_lang2", "<p>A practice piece.</p>");
        });
        AppRunner.addDownloaded(AppRunner.catalogItem("opus-1"), pkg);
        player = AppRunner.open(AppRunner.catalogItem("opus-1"), true);

        // on an English device
        click(ViewIds.menuButton);
        click(ViewIds.sideMenuBtnInfo);
        Activity info = AppRunner.startNext();
        assertEquals("<p>A practice piece.</p>", shadowOf((WebView) info.findViewById(ViewIds.infoWebView)).getLastLoadDataWithBaseURL().data);
    }
}
