/*
 * Robolectric tests of playback on the player screen. Each test launches the library with the
 * rule's server and then either downloads and opens opus-1, or opens a modified package from a
 * TemporaryFolder. Controls are clicked with a 300 ms settle, and three layers are checked: the
 * views and window flags, the app's SuperpoweredMusicPlayer from the MusicPlayerService, and that
 * player's Robolectric shadow, which records the native paths and the crossfader. AppRunner.pass
 * moves time forward so that positions and part ends can be observed.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.superpowered.shadows.ShadowSuperpoweredMusicPlayer;

import de.veltelio.carusmusic.player.SuperpoweredMusicPlayer;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.resources.ViewIds;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * The player screen, playback, coach and slow mode and the parts, on opus-1
 * (parts Kyrie and Gloria, three seconds of audio each) downloaded from the kiosk server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Rule
    public final ExampleServer server = new ExampleServer();

    private Activity library;
    private Activity player;

    @Before
    public void start() {
        library = AppRunner.launchLibrary();
    }

    private void open() {
        player = AppRunner.downloadAndOpen(library, "opus-1");
    }

    private static SuperpoweredMusicPlayer audio() {
        // Fetched from the service on every call rather than kept in a field.
        return (SuperpoweredMusicPlayer) AppRunner.service(MusicPlayerService.class).getPlayer();
    }

    private static ShadowSuperpoweredMusicPlayer nativeAudio() {
        // The shadow exposes what the native layer was given: the music, voice and intro paths and
        // the crossfader value.
        return Shadow.extract(audio());
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        AppRunner.settle(300);
    }

    private String partName() {
        return ((TextView) player.findViewById(ViewIds.werkteilName)).getText().toString();
    }

    private boolean screenKeptOn() {
        // Masks the window flags; a nonzero result means FLAG_KEEP_SCREEN_ON is set.
        return (player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void showsTheScoreAndThePlayerAndKeepsTheScreenOnWhilePlaying() {
        open();
        // the score pages of the opus, the first part in the player bar, ready to play
        ViewPager pages = (ViewPager) player.getWindow().getDecorView().findViewWithTag(player.getString(de.veltelio.carusmusic.resources.StringResources.notesheet_container));
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        assertEquals("Kyrie", partName());
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.playMusic).getVisibility());
        assertTrue(nativeAudio().getMusicPath().endsWith("carusmusic/1-music.wav"));
        assertFalse(screenKeptOn());

        click(ViewIds.playMusic);
        assertTrue(audio().isPlaying());
        // Keep-screen-on follows playback: play sets it, and leaving the screen, which pauses,
        // clears it.
        assertTrue(screenKeptOn());

        // leaving the screen (the side menu's Kiosk) pauses playback
        player.findViewById(ViewIds.sideMenuBtnKiosk).performClick();
        assertTrue(AppRunner.startNext() instanceof LibraryActivity);
        assertFalse(audio().isPlaying());
        assertFalse(screenKeptOn());
    }

    @Test
    public void turningTheDeviceKeepsPlaying() {
        // only leaving the screen pauses, not its new creation for the landscape orientation
        open();
        click(ViewIds.playMusic);
        // Rotation recreates the activity, so a different MainActivity instance must appear while
        // the service keeps playing.
        Activity turned = AppRunner.rotate(player);
        assertTrue(turned != player && turned instanceof MainActivity);
        assertTrue(audio().isPlaying());
    }

    @Test
    public void playsPausesAndGoesOnToTheNextPartAtTheEnd() {
        open();
        // play moves the position on, pause holds it
        click(ViewIds.playMusic);
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.pauseMusic).getVisibility());
        // 100 ms of playback give a paused position above zero.
        AppRunner.pass(100);
        click(ViewIds.pauseMusic);
        int paused = audio().getPosition();
        assertTrue(paused > 0);
        assertFalse(audio().isPlaying());
        AppRunner.pass(500);
        // The same position after another 500 ms proves that pause holds it.
        assertEquals(paused, audio().getPosition());
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.playMusic).getVisibility());

        // at the end of the part the position polling notices the stop and the next part plays
        click(ViewIds.playMusic);
        // 5000 ms exceed the three-second part, so Kyrie ends; the extra settle lets the polling
        // notice the stop and load Gloria.
        AppRunner.pass(5000);
        AppRunner.settle(1000);
        assertEquals("Gloria", partName());
        // End tact 5 is expected with Gloria loaded, against 1 after going back to Kyrie below.
        assertEquals(5, PlaybackState.getInstance().getEndTactId());
        assertTrue(nativeAudio().getMusicPath().endsWith("carusmusic/2-music.wav"));
        assertTrue(audio().isPlaying());
    }

    @Test
    public void coachAndSlowMode() {
        open();
        // coach plays the voice only and offers slow mode, which slows the timings down
        assertFalse(player.findViewById(ViewIds.slowButton).isEnabled());
        click(ViewIds.coachButton);
        // Crossfader 100 is the coach setting, and 0 when coach is off again.
        assertEquals(100, nativeAudio().getCrossfader());
        assertTrue(player.findViewById(ViewIds.coachButton).isActivated());
        assertTrue(player.findViewById(ViewIds.slowButton).isEnabled());

        audio().seekTo(150);
        // Worked example: seeked to 150 ms, slow mode at factor 1.5 reports 150 / 1.5 = 100 ms,
        // and leaving it maps 100 back to 150.
        click(ViewIds.slowButton);
        assertTrue(audio().nativeIsInSlowMode());
        assertTrue(PlaybackState.getInstance().isTactOnlyMode());
        assertEquals(100, audio().getPosition()); // 150 ms at slow factor 1.5

        click(ViewIds.slowButton);
        assertFalse(audio().nativeIsInSlowMode());
        assertEquals(150, audio().getPosition());

        click(ViewIds.coachButton);
        assertEquals(0, nativeAudio().getCrossfader());
        assertFalse(player.findViewById(ViewIds.slowButton).isEnabled());
    }

    @Test
    public void nextAndPreviousPart() {
        open();
        // next loads the following part (decrypting it first); it is the last, so next is off
        assertFalse(player.findViewById(ViewIds.previousPart).isEnabled());
        click(ViewIds.nextPart);
        AppRunner.settleUntil(() -> "Gloria".equals(partName()), 5000);
        assertEquals("Gloria", partName());
        assertTrue(nativeAudio().getMusicPath().endsWith("carusmusic/2-music.wav"));
        assertFalse(player.findViewById(ViewIds.nextPart).isEnabled());
        assertTrue(player.findViewById(ViewIds.previousPart).isEnabled());

        // previous later than two seconds into the part plays it again from its start
        click(ViewIds.playMusic);
        // 2500 ms pass the two-second limit, so previous restarts Gloria; 600 ms later it is still
        // playing below 1000 ms, that is, from near the start.
        AppRunner.pass(2500);
        click(ViewIds.previousPart);
        assertEquals("Gloria", partName());
        AppRunner.pass(600);
        assertTrue(audio().isPlaying());
        assertTrue(audio().getPosition() < 1000);

        // previous within two seconds of the part's start goes back to the part before
        click(ViewIds.pauseMusic);
        // Since the restart, about 600 ms plus the settles of the two clicks have passed, still
        // within two seconds, so previous goes back to Kyrie.
        click(ViewIds.previousPart);
        assertEquals("Kyrie", partName());
        assertTrue(nativeAudio().getMusicPath().endsWith("carusmusic/1-music.wav"));
        assertNotNull(PlaybackState.getInstance().getEndPart());
        // A set end part and end tact 1 show that the playback range was reset for Kyrie.
        assertEquals(1, PlaybackState.getInstance().getEndTactId());
    }

    @Test
    public void aPartWithoutAudioIsNeitherOfferedNorPlayedOn() throws Exception {
        // opus-1 whose second part (Gloria) has no audio, laid out as its download would be
        File pkg = AppRunner.opus1Package(temp.newFolder("opus-1"), opus -> ((ObjectNode) opus.at("/opus_parts/1")).putArray("audio"));
        AppRunner.addDownloaded(AppRunner.catalogItem("opus-1"), pkg);
        player = AppRunner.open(AppRunner.catalogItem("opus-1"), true);

        // next is off in Kyrie; at its end Gloria's page is shown, and the player stops there
        assertEquals("Kyrie", partName());
        // Next is off because the only following part has no audio to play.
        assertFalse(player.findViewById(ViewIds.nextPart).isEnabled());
        click(ViewIds.playMusic);
        // Playing past Kyrie's three seconds brings up Gloria's page, but with no audio nothing
        // plays and the play button returns.
        AppRunner.pass(5000);
        AppRunner.settle(1000);
        assertEquals("Gloria", partName());
        assertFalse(audio().isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.playMusic).getVisibility());
    }
}
