/*
 * Opens a piece of kiosk content by decrypting it and then starting MainActivity on it, with a
 * progress dialog shown throughout. showPageWithOptions starts the sequence, and prepareContent
 * picks one of two paths: decrypt the package JSON through DecryptionService, or reuse the data
 * already decrypted for the same content id. Both paths run preloadOpus, and its completion calls
 * showKioskFragment, which decrypts one part (or the whole content) and tracks progress through
 * local broadcasts to a single DecryptionReceiver. When progress is complete, openMainActivity
 * starts the player and findKioskFragment resets the opening state.
 */
package de.veltelio.carusmusic;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContext;
import com.raltalor.purple.android.kiosk.purple.tracking.events.issue.IssueNotFoundEvent;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

import de.veltelio.carusmusic.data.DecryptionManager;
import de.veltelio.carusmusic.data.DecryptionService;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.domain.Opus;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.resources.FeatureToggles;
import de.veltelio.carusmusic.resources.StringResources;
import de.veltelio.carusmusic.storage.ImageLoaderHolder;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LibraryActivity extends PurpleKioskActivity {

    private static final Logger logger = LoggerFactory.getLogger(LibraryActivity.class);

    /**
     * Id of the content being opened. It is compared case-insensitively with the repository's
     * decrypted id and with the content id in each decryption broadcast. It is emptied by
     * findKioskFragment.
     */
    private String contentId;
    /**
     * Voice read from the publication properties. It selects the audio files to wait for and is
     * passed on to MainActivity.
     */
    private String opusVoice;

    /**
     * Package file resolved by the content manager. Its absolute path is handed to
     * DecryptionService and to the decryption manager as the opus directory.
     */
    private File contentFile;

    private Bundle contentExtras;
    private ProgressDialog progressDialog;
    /**
     * One receiver instance is reused for every action filter registered by
     * registerDecryptionReceiver. It is unregistered once, in findKioskFragment.
     */
    private DecryptionReceiver receiver;

    private DecryptionManager decryptionProgress;
    /**
     * First part with pages, as found by showKioskFragment. openMainActivity reads it to choose
     * the start part and then clears it.
     */
    private OpusPart currentPart;
    /**
     * First part with audio, as found by showKioskFragment. It competes with currentPart for the
     * part that is decrypted and opened first.
     */
    private OpusPart nextPart;

    /**
     * Read from the launch intent, defaulting to true. When it is false, this activity finishes
     * right after it starts MainActivity.
     */
    private boolean isLaunchActivity = true;

    /**
     * Set by onActivityResult and consumed once in onResume, so the issue details open only after
     * the activity is visible again.
     */
    private boolean needsReopen;

    /**
     * Liste der verbleibenden zu entschlüsselnden Dateien.
     * Wird genutzt, um den Fortschrittsdialog basierend auf der Anzahl
     * der fehlenden Dateien zu aktualisieren.
     */
    private List<String> pendingFiles;

    /**
     * Entry point for opening content, called from onNewIntent. It assumes the options hold a
     * PUBLICATION_PROPERTIES bundle with an OPUSVOICE entry. It saves the id and extras, shows a
     * modal dialog, binds the singleton decryption manager to this activity, resolves the content
     * file and then calls prepareContent.
     */
    @Override
    public void showPageWithOptions(String contentName, Integer contentVersion, String pageName, Bundle options,
                                    TransitionType exitTransition) {

        contentId = contentName;
        contentExtras = options;

        Bundle pubProps = contentExtras.getBundle("PUBLICATION_PROPERTIES");
        opusVoice = pubProps.getString("OPUSVOICE");

        // The dialog cannot be cancelled and stays indeterminate until showKioskFragment knows how
        // many files or parts to count.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(StringResources.progress_dialog_open));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Kein "1/100" und kein Prozent anzeigen
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);

        progressDialog.show();

        decryptionProgress = DecryptionManager.getInstance();
        decryptionProgress.setContext(this);

        // This must be resolved before prepareContent, because both the JSON decryption path and
        // showKioskFragment read contentFile's absolute path.
        contentFile = getKioskModule().getContentManager().getContentFile(contentName, contentVersion);

        prepareContent(contentName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so that the window is created in
        // portrait when the toggle is on.
        if (this.getResources().getBoolean(FeatureToggles.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // The listener watches for packages that become unavailable, so that stale decrypted data
        // for them is wiped.
        getKioskModule().getContentManager().addContentListener(new ContentPackageListener());
        isLaunchActivity = getIntent().getBooleanExtra("de.veltelio.carusmusic.library.EXTRA_IS_LAUNCH_ACTIVITY", true);
    }

    /**
     * Only state changes matter here. The two progress callbacks are deliberately empty.
     */
    private class ContentPackageListener implements ContentManagerListener {
        @Override
        public void onPostProcessingProgress(ContentPackage contentPackage, int status, long done, long total) {
        }
        @Override
        public void onDownloadProgress(ContentPackage contentPackage, int status, long done, long total) {
        }
        @Override
        public void onContentPackageStateChanged(ContentPackage contentPackage,
                                                ContentPackageState oldState,
                                                ContentPackageState newState,
                                                Object exception) {
            if (newState == ContentPackageState.UNAVAILABLE) {
                String id = contentPackage.getId();
                OpusRepository repo = OpusRepository.getInstance();
                // Only the package whose data is currently decrypted on disk is cleaned up. For
                // any other package that becomes unavailable, nothing happens.
                if (id.equalsIgnoreCase(repo.getDecryptedContentId())) {
                    // Stopping the service before cancelling and resetting the manager keeps
                    // decryption from writing into the directory that is deleted next.
                    if (decryptionProgress != null) {
                        decryptionProgress.stopDecryptionService();
                        decryptionProgress.cancel();
                        decryptionProgress.reset();
                    }
                    File veltelioDir = repo.getVeltelioMusicDir();
                    try {
                        FileUtils.deleteDirectory(veltelioDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Clearing the stored id makes the next prepareContent call for this content
                    // take the full decryption path again.
                    repo.saveDecryptedContentId("");
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Wenn der Intent signalisiert, dass ein neuer Content geöffnet werden soll,
        // behandeln wir den direkt in dieser Activity.
        if (intent.hasExtra("de.veltelio.carusmusic.library.EXTRA_OPEN_CONTENT_THROUGH_INTENT")) {
            // The whole extras bundle becomes the options, so the PUBLICATION_PROPERTIES bundle
            // merged in by createContentIntent reaches showPageWithOptions. A missing version
            // yields 0 from getInt.
            Bundle extras = intent.getExtras();
            String contentId = extras.getString("EXTRA_CONTENT_ID");
            Integer version = extras.getInt("EXTRA_CONTENT_VERSION");
            String name = extras.getString("EXTRA_CONTENT_NAME");
            TransitionType exitTransition = (TransitionType) extras.get("extra_exit_transition");

            // Intent-Extras und weitere Optionen an showPageWithOptions weiterreichen
            this.showPageWithOptions(contentId, version, name, extras, exitTransition);
        } else {
            // Fallback an die Basis-Implementierung
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsReopen) {
            needsReopen = false;
            // The issue id is derived from the id of the content that was last decrypted, not from
            // the contentId field, which findKioskFragment has already emptied by this point.
            String publicationId = ContentIdKt.issueIdOf(OpusRepository.getInstance().getDecryptedContentId());
            if (!StringUtils.isBlank(publicationId)) {
                openIssueDetails(publicationId);
            }
        }
    }

    /**
     * Works only with a kiosk context that has a catalog repository and returns silently
     * otherwise. A preview entry is unwrapped to its issue. A found issue opens its preview. If no
     * issue is found, the method records an analytics event, shows the not-found dialog and logs a
     * warning.
     */
    private void openIssueDetails(String issueId) {
        KioskContext ctx = getKioskModule();
        if (!(ctx instanceof PurpleKioskContext)) {
            return;
        }
        PurpleKioskContext purpleCtx = (PurpleKioskContext) ctx;
        Catalog catalog = purpleCtx.getCatalogRepository().getCatalogState().getCurrentCatalog();
        IssueBase issueBase = IssueUtils.findItemByIdentifier(catalog, issueId);
        if (issueBase instanceof PreviewIssue) {
            issueBase = ((PreviewIssue) issueBase).getIssue();
        }
        if (issueBase instanceof Issue) {
            openIssuePreview((Issue) issueBase);
        } else {
            reportMissingIssue(issueId);
            shareApp();
            logger.warn("Issue with id {} could not be found for opening issue details in LibraryActivity.", issueId);
        }
    }

    /**
     * Tracking is optional, so the event is dropped when no event listener is set.
     */
    private void reportMissingIssue(String issueId) {
        KioskAnalytics analytics = getKioskModule().getKioskEventListener();
        if (analytics != null) {
            analytics.onActionEvent(new IssueNotFoundEvent(issueId));
        }
    }

    /**
     * Setzt den Zustand des Öffnens zurück, schließt den Fortschrittsdialog
     * und meldet den Empfänger ab.
     */
    private void findKioskFragment() {
        contentId = "";
        contentFile = null;
        opusVoice = "";

        progressDialog.dismiss();
        progressDialog = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        receiver = null;
        pendingFiles = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rückkehr aus der MainActivity mit Ergebnis 171: Ausgabedetails in onResume öffnen
        if (requestCode == 86 && resultCode == 171) {
            needsReopen = true;
        }
    }

    /**
     * Runs on the main thread after preloadOpus has saved the content id. It configures the
     * decryption manager for the opus parts, switches the dialog to determinate with a percent
     * label, and listens for part-count broadcasts. It then starts decrypting either the whole
     * content or a single part.
     */
    private void showKioskFragment() {
        OpusRepository repository = OpusRepository.getInstance();
        Opus opus = repository.getOpus();
        List<OpusPart> parts = opus.getWerkteile();
        // A null parts list is treated as empty, so initParts and indexOf still receive a list.
        if (parts == null) {
            parts = new ArrayList<>(0);
        }

        decryptionProgress.initParts(parts);
        decryptionProgress.setOpusDir(contentFile.getAbsolutePath());

        int partCount = Math.min(1, parts.size());
        decryptionProgress.setPartCount(partCount);

        // This maximum applies only until startPartDecryption replaces it with the number of
        // pending audio files.
        progressDialog.setMax(partCount);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());

        IntentFilter filter = new IntentFilter("de.veltelio.carusmusic.decryption.BROADCAST_ACTION_OPUS_PART_DECRYPTION_COUNT");
        registerDecryptionReceiver(filter);

        nextPart = repository.findFirstPartWithAudio();
        currentPart = repository.findFirstPartWithPages();

        // With no audio part and no page part, the whole content is decrypted. Progress then
        // arrives only through handleProgressUpdate.
        if (currentPart == null && nextPart == null) {
            decryptionProgress.startDecryption(contentId);
        } else {
            // The part with the higher id wins. For example, with an audio part of id 3 and a
            // pages part of id 1, part 3 is decrypted. With audio id 1 and pages id 2, the pages
            // part is used. If only one of them exists, that one is used.
            if (nextPart != null && (currentPart == null || nextPart.getId() > currentPart.getId())) {
                startPartDecryption(parts, nextPart);
            } else {
                startPartDecryption(parts, currentPart);
            }
        }
    }

    /**
     * Handles the result of the JSON decryption started in prepareContent. On success, music data
     * is rebuilt off the main thread. The tact markers are then reset and preloadOpus is forced to
     * rebuild the durations. An error, like any other status, ends the opening through
     * findKioskFragment.
     */
    private void handleDecryptionStatus(Intent intent) {
        String action = intent.getStringExtra("de.veltelio.carusmusic.decryption.STATUS");
        switch (action) {
            case "de.veltelio.carusmusic.decryption.SUCCESS":
                OpusRepository repository = OpusRepository.getInstance();
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        repository.rebuildMusicData();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void param) {
                        PlaybackState state = PlaybackState.getInstance();
                        state.setStartTactId(0L);
                        state.setEndTactId(0L);
                        state.setLastTactId(0L);
                        preloadOpus(repository, true);
                    }
                }.execute();
                break;
            case "de.veltelio.carusmusic.decryption.ERROR":
            default:
                findKioskFragment();
                break;
        }
    }

    /**
     * The decrypted data is reused only when the stored id equals contentId, ignoring case, and
     * the music directory is not empty. Otherwise everything derived from earlier content is
     * discarded before decryption starts again.
     */
    private void prepareContent(String contentId) {
        OpusRepository repository = OpusRepository.getInstance();
        String cachedContentId = repository.getDecryptedContentId();
        File veltelioDir = repository.getVeltelioMusicDir();
        if (!cachedContentId.equalsIgnoreCase(contentId) || veltelioDir.list().length == 0) {

            try {
                // The old decrypted files are removed first, so that files from earlier content
                // cannot mix with the new output. A failed delete is only printed, and the method
                // carries on.
                FileUtils.deleteDirectory(veltelioDir);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Image cache, music data, repository cache, decryption manager and playback state are
            // all reset, so nothing from the previous opus survives into the new one.
            ImageLoaderHolder.getShared().clear();
            repository.clearMusicData();
            repository.clearCache();
            decryptionProgress.cancel();
            decryptionProgress.reset();
            PlaybackState state = PlaybackState.getInstance();
            state.setOffsetMs(0L);
            state.setSelectedIndex(-1);
            state.setAutoScroll(false);
            state.setTactMode(false);
            state.deactivate();
            state.setPageLoop(true);
            // This is a global broadcast rather than a local one, asking any running MainActivity
            // to close before its data is replaced.
            sendBroadcast(new Intent("de.veltelio.carusmusic.finishMainActivity"));

            // Only the JSON status action is registered at this point. The count and file-finished
            // filters are added later by showKioskFragment and startPartDecryption.
            IntentFilter filter = new IntentFilter("de.veltelio.carusmusic.decryption.JSON_BROADCAST");
            receiver = new DecryptionReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

            Intent intent = new Intent(this, DecryptionService.class);
            intent.setAction("de.veltelio.carusmusic.decryption.ACTION_DECRYPT_JSON");
            intent.putExtra("de.veltelio.carusmusic.decryption.EXTRA_CONTENT_PATH", contentFile.getAbsolutePath());
            startService(intent);
        } else {
            // When the data is reused, the durations are rebuilt only if they are missing.
            preloadOpus(repository, false);
        }
    }

    /**
     * Routes each local broadcast by its action. Any action other than the three known ones tears
     * the opening down.
     */
    private class DecryptionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "de.veltelio.carusmusic.decryption.JSON_BROADCAST":
                    handleDecryptionStatus(intent);
                    break;
                case "de.veltelio.carusmusic.decryption.BROADCAST_ACTION_OPUS_PART_DECRYPTION_COUNT":
                    handleProgressUpdate(intent);
                    break;
                case "de.veltelio.carusmusic.decryption.FILE_DECRYPTION_FINISHED_BROADCAST":
                    handleFileDecrypted(intent);
                    break;
                default:
                    findKioskFragment();
                    break;
            }
        }
    }

    /**
     * Advances the dialog from a part-count broadcast. A no-decryption-needed flag jumps straight
     * to the maximum. MainActivity opens only when progress equals the maximum and the broadcast
     * belongs to the content being opened. For example, with a maximum of 1, a status of 1 for the
     * same content id opens the player.
     */
    private void handleProgressUpdate(Intent intent) {
        int progress = intent.getIntExtra("de.veltelio.carusmusic.decryption.STATUS", 0);
        boolean noDecriptionNeeded = intent.getBooleanExtra("de.veltelio.carusmusic.decryption.NO_DECRYPTION_MEEDED", false);
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            if (noDecriptionNeeded) {
                dialog.setProgress(dialog.getMax());
            } else {
                dialog.setProgress(progress);
            }
            String decriptedContentId = intent.getStringExtra("de.veltelio.carusmusic.decryption.CONTENT_ID");
            if (progressDialog.getProgress() == progressDialog.getMax()
                    && contentId.equalsIgnoreCase(decriptedContentId)) {
                OpusRepository repository = OpusRepository.getInstance();
                Opus opus = repository.getOpus();
                openMainActivity(opus);
                findKioskFragment();
            }
        }
    }

    /**
     * Request code 10 is used here. onActivityResult reacts only to code 86.
     */
    private void openIssuePreview(Issue issue) {
        startActivityForResult(KioskIssuePreviewActivity.createIntent(this, issue), 10);
    }

    private void shareApp() {
        new AlertDialog.Builder(this)
                .setTitle(StringResources.dialog_issue_not_found_title)
                .setNegativeButton(StringResources.ok, null)
                .show();
    }

    /**
     * The start part is the larger of currentPart's id (when positive) and nextPart's id, or 0
     * when neither is set. For example, pages part 2 and audio part 5 start at 5. Both part fields
     * are cleared so that the next opening starts fresh.
     */
    private void openMainActivity(Opus opus) {
        String opusCV = opus.getOpusCV();
        long partId = 0;
        if (currentPart != null && currentPart.getId() > 0) {
            partId = currentPart.getId();
        }
        if (nextPart != null && nextPart.getId() > partId) {
            partId = nextPart.getId();
        }

        currentPart = null;
        nextPart = null;

        // As launch activity, this one stays below MainActivity and awaits its result, so playback
        // is deactivated before the new session starts.
        if (isLaunchActivity) {
            PlaybackState.getInstance().deactivate();
        }
        Intent mainIntent = MainActivity.createIntent(this, opusCV, partId, opusVoice);
        startActivityForResult(mainIntent, 86);

        if (!isLaunchActivity) {
            finish();
        }
    }

    /**
     * Builds the tact and page durations in the background, either when forced or when either of
     * them is missing. Only afterwards, on the main thread, is the content id saved as decrypted
     * and part decryption started through showKioskFragment.
     */
    private void preloadOpus(OpusRepository repository, boolean forceRebuild) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                Opus opus = repository.getOpus();
                PlaybackState state = PlaybackState.getInstance();

                if (forceRebuild || state.getTactDurations() == null || state.getPageDurations() == null) {
                    state.buildTactDurations(opus.getWerkteile());
                    state.buildPageDurations(opus.getWerkteile());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                repository.saveDecryptedContentId(contentId);
                showKioskFragment();
            }
        }.execute();
    }

    /**
     * Registers for per-file completion and collects the audio files of the chosen part for the
     * current voice. The dialog maximum is set to their number before decryption starts, so each
     * finished file counts as one step.
     */
    private void startPartDecryption(List<OpusPart> parts, OpusPart part) {
        IntentFilter filter = new IntentFilter("de.veltelio.carusmusic.decryption.FILE_DECRYPTION_FINISHED_BROADCAST");
        registerDecryptionReceiver(filter);

        // The index in the parts list, not the part id, selects the audio files and the part to
        // decrypt.
        int index = parts.indexOf(part);

        // Anzahl der zu entschlüsselnden Dateien merken
        OpusRepository repository = OpusRepository.getInstance();
        pendingFiles = repository.getAudioFiles(index, opusVoice);
        progressDialog.setMax(pendingFiles.size());

        decryptionProgress.decryptPart(index, contentId);
    }

    /**
     * A new receiver is created only if none exists. Each further filter is registered on the same
     * instance, so one unregister call covers every filter.
     */
    private void registerDecryptionReceiver(IntentFilter filter) {
        if (receiver == null) {
            receiver = new DecryptionReceiver();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Counts finished files for the content being opened and ignores broadcasts for other content
     * ids. Progress rises only when the file was still pending, so repeated or unlisted files do
     * not advance it. For example, with 3 pending files, the third distinct file empties the list
     * and opens MainActivity.
     */
    private void handleFileDecrypted(Intent intent) {
        String encryptedFile = intent.getStringExtra("de.veltelio.carusmusic.decryption.DECRYPTED_FILE");
        String decryptedContentId = intent.getStringExtra("de.veltelio.carusmusic.decryption.CONTENT_ID");
        if (contentId.equalsIgnoreCase(decryptedContentId)) {
            if (pendingFiles.remove(encryptedFile)) {
                ProgressDialog dialog = progressDialog;
                if (dialog != null) {
                    int progress = dialog.getProgress();
                    progressDialog.setProgress(progress + 1);
                }
            }

            if (pendingFiles == null || pendingFiles.isEmpty()) {
                OpusRepository repository = OpusRepository.getInstance();
                Opus opus = repository.getOpus();

                openMainActivity(opus);
                findKioskFragment();
            }
        }
    }

    /**
     * Statische Methode zum Erstellen eines Intents für den Standardstart
     *
     * @param callingActivity Kontext, aus dem heraus der Intent gestartet wird
     * @param isLaunchActivity true, wenn diese Activity als Start-Activity geöffnet wird
     *
     * @return Android-Intent
     */
    public static Intent createLaunchIntent(Context callingActivity, boolean isLaunchActivity) {
        // Creates a launch intent without extra options.
        return createLaunchIntent(callingActivity, isLaunchActivity, null);
    }

    /**
     * Statische Methode zum Erstellen eines Intents mit optionalem Bundle
     *
     * @param callingActivity Kontext, aus dem heraus der Intent gestartet wird
     * @param isLaunchActivity true, wenn diese Activity als Start-Activity geöffnet wird
     * @param extras   optionales Bundle für zusätzliche Extras
     *
     * @return Android-Intent
     */
    public static Intent createLaunchIntent(Context callingActivity, boolean isLaunchActivity, Bundle extras) {
        // The launch flag is put first, so an entry with the same key in the extras bundle
        // replaces it.
        Intent intent = new Intent(callingActivity, LibraryActivity.class);
        intent.putExtra("de.veltelio.carusmusic.library.EXTRA_IS_LAUNCH_ACTIVITY", isLaunchActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Statische Methode zum Erstellen eines Intents, der diese Activity mit einem bestimmten
     * Content-Eintrag öffnet.
     *
     * @param callingActivity Kontext, aus dem heraus der Intent gestartet wird
     * @param contentIdentifier ID des zu öffnenden Content-Eintrags
     * @param requestedVersion angeforderte Version des Content-Eintrags
     * @param pageName Name des zu öffnenden Contents
     * @param pageOptions optionales Bundle für zusätzliche Optionen
     * @param exitTransitionOverride Übergangsanimation beim Verlassen
     *
     * @return Android-Intent
     */
    public static Intent createContentIntent(
        Context callingActivity,
        String contentIdentifier,
        Integer requestedVersion,
        String pageName,
        Bundle pageOptions,
        TransitionType exitTransitionOverride) {

        Intent intent = new Intent(callingActivity, LibraryActivity.class);
        intent.putExtra("EXTRA_CONTENT_ID", contentIdentifier);
        intent.putExtra("EXTRA_CONTENT_VERSION", requestedVersion);
        intent.putExtra("EXTRA_CONTENT_NAME", pageName);
        intent.putExtra("extra_exit_transition", exitTransitionOverride);
        // This marker is what makes onNewIntent open the content instead of passing the intent to
        // the base class.
        intent.putExtra("de.veltelio.carusmusic.library.EXTRA_OPEN_CONTENT_THROUGH_INTENT", true);
        // The options are merged into the top level of the extras, where onNewIntent reads
        // PUBLICATION_PROPERTIES when it passes all the extras on as options.
        if (pageOptions != null) {
            intent.putExtras(pageOptions);
        }

        // Darüber befindliche Activities entfernen und eine vorhandene Instanz wiederverwenden.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }
}
