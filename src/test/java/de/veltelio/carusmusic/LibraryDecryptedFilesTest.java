/*
 * One Robolectric test with native graphics. It downloads opus-1 through the rule's server, opens
 * it from its card and checks that the decrypted folder and content id belong to it. It then
 * deletes the package from the issue card, confirms the dialog, and waits until the folder is gone
 * and the content id is empty.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The library removes the decrypted files of the opened opus when its package is deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryDecryptedFilesTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Test
    public void deletingTheOpenedOpusRemovesItsDecryptedFiles() {
        Activity library = AppRunner.launch();
        assertTrue(AppRunner.download(library, "opus-1"));
        AppRunner.tapIssueControl(library, "opus-1");
        // Runs the services started by the Open tap; after this, the decrypted opus.json is
        // expected in the repository's folder.
        AppRunner.runStartedServices();
        OpusRepository repository = OpusRepository.getInstance();
        // The folder is captured before deletion so that its disappearance can be polled
        // afterwards.
        File decrypted = repository.getVeltelioMusicDir();
        assertEquals("carus-music/opus-1", repository.getDecryptedContentId());
        assertTrue(new File(decrypted, "opus.json").isFile());

        AppRunner.issueCard(library, "opus-1").findViewById(ViewIds.btn_delete_issue).performClick();
        // the player the Open tap asked for is still pending, which ends settle at once
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppRunner.tapDialogButton(DialogInterface.BUTTON_POSITIVE));

        // Removal happens asynchronously after the confirmation, so the test polls for up to 10 s.
        assertTrue(AppRunner.waitFor(() -> !decrypted.exists(), 10000));
        // An empty content id means the repository no longer names any decrypted opus.
        assertEquals("", repository.getDecryptedContentId());
    }
}
