/*
 * Hosts the sheet-of-music fragment and the player-controls fragment, and moves both between parts
 * of an opus. Intent extras and the shared PlaybackState singleton decide which opus, voice and
 * part are loaded. Before a part plays, playPart and openSong check with DecryptionManager that it
 * is decrypted. If it is not, they store a pending part or song id, show a progress dialog and
 * register DecryptionReceiver. When the progress broadcasts report completion,
 * onDecryptionProgress replays the stored request. Player and sheet callbacks then keep the two
 * fragments, the side menu and the screen-on flag in step.
 */
package de.veltelio.carusmusic;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.veltelio.carusmusic.data.DecryptionManager;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.database.NotesLookup;
import de.veltelio.carusmusic.domain.Audio;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;
import de.veltelio.carusmusic.domain.Sequence;
import de.veltelio.carusmusic.domain.ToCItem;
import de.veltelio.carusmusic.fragment.MusicPlayerFragment;
import de.veltelio.carusmusic.fragment.PositionListener;
import de.veltelio.carusmusic.fragment.SheetOfMusicPlayerFragment;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.playback.SettingsDialogs;
import de.veltelio.carusmusic.playback.SideMenu;
import de.veltelio.carusmusic.player.PlayerEventListener;
import de.veltelio.carusmusic.player.TactSelectionListener;
import com.raltalor.purple.android.app.purple.LayoutResources;
import de.veltelio.carusmusic.resources.StringResources;
import de.veltelio.carusmusic.resources.ViewIds;
import de.veltelio.carusmusic.storage.PlaybackEvents;
import de.veltelio.carusmusic.tracking.GoogleAnalyticsTracker;
import de.veltelio.carusmusic.tracking.TrackerClickEvent;
import de.veltelio.carusmusic.view.PageSearchView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains the sheet of music and the player controls (both fragments).
 */
public class MainActivity extends BaseActivity implements TactSelectionListener, PlayerEventListener, PositionListener,
        PlaybackEvents, View.OnClickListener {

    /**
     * Searchview on opus page
     */
    PageSearchView searchView;
    /**
     * The three buttons may be absent from a layout, so onCreate attaches click listeners only to
     * those it finds.
     */
    ImageView previousButton;
    ImageView nextButton;
    ImageView menuButton;
    /**
     * Fragment containing images of sheet of music
     */
    private SheetOfMusicPlayerFragment sheetFragment;
    /**
     * Cached by getPlayerFragment on first use; read it through that getter.
     */
    private MusicPlayerFragment playerFragment;
    private ActionBarDrawerToggle drawerToggle;
    private SideMenu sideMenu;
    private SettingsDialogs sheetController;
    private GoogleAnalyticsTracker tracker;
    /**
     * Shared singleton, so opus id, tact ids and offset outlive this activity and are seen by the
     * other components that call getInstance.
     */
    private PlaybackState playbackState;
    private PreferenceStore settingsStore;
    /**
     * Finishes this activity when the finishMainActivity broadcast arrives; registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver;
    private NotesLookup notesLookup;
    private ProgressDialog progressDialog;
    /**
     * Created lazily and cleared by resetDecryptionState, so each decryption run registers a fresh
     * receiver.
     */
    private DecryptionReceiver decryptionReceiver;
    /**
     * Part which will be played after decryption finishes successfully
     */
    private OpusPart pendingPart;
    /**
     * should pendingPart be started with automatic playback or not
     */
    private boolean pendingAutoPlay;
    /**
     * Orientation captured in onResume; onStop compares it with the current one to tell a rotation
     * apart from leaving the screen.
     */
    private int orientation;
    /**
     * Decrypted-content id last acted on. It starts as null, and equalsIgnoreCase(null) is false,
     * so the first onResume always restores the current part.
     */
    private String currentRepositoryKey;
    /**
     * True only when the part being decrypted has audio files to wait for; onDecryptionProgress
     * then also finishes once the file list empties.
     */
    private boolean decryptionInProgress;
    /**
     * files still waiting for decryption
     */
    private List<String> pendingDecryptedFiles = new ArrayList<>();
    /**
     * Non-empty while a page search waits for decryption. Empty means the pending request is
     * pendingPart instead.
     */
    private String pendingSongId = "";

    /**
     * Reads opus, part and voice from the intent into the playback state.
     */
    private void loadIntentExtras() {
        // Tact ids are filled from the intent only where they are still 0. The extra is then
        // removed, so a second call, for example from onNewIntent, keeps the state already set.
        Intent intent = getIntent();
        String songId = intent.getStringExtra("ARG_SONG_ID");
        String currentSongId = playbackState.getOpusId();
        // A different song (compared case-insensitively) resets the side-menu selection and turns
        // page looping back on; reopening the same song keeps both.
        if (currentSongId == null || !currentSongId.equalsIgnoreCase(songId)) {
            playbackState.setOpusId(songId);
            SideMenu.resetSelectedId();
            playbackState.setPageLoop(true);
        }
        tracker.setUserIdentifier(songId);
        long startTactId = playbackState.getStartTactId();
        long endTactId = playbackState.getEndTactId();
        long lastTactId = playbackState.getLastTactId();
        if (startTactId == 0) {
            // One part id from createIntent seeds start, end and last tact id alike.
            playbackState.setStartTactId(intent.getLongExtra("ARG_WERKTEIL_ID", startTactId));
        }
        if (endTactId == 0) {
            playbackState.setEndTactId(intent.getLongExtra("ARG_WERKTEIL_ID", endTactId));
        }
        if (lastTactId == 0) {
            playbackState.setLastTactId(intent.getLongExtra("ARG_WERKTEIL_ID", lastTactId));
        }
        intent.removeExtra("ARG_WERKTEIL_ID");
        playbackState.setVoiceId(intent.getStringExtra("ARG_VOICE"));
    }

    /**
     * Looks the fragment up in the layout once and caches it; later calls return the cached
     * instance.
     */
    private MusicPlayerFragment getPlayerFragment() {
        if (playerFragment == null) {
            playerFragment = (MusicPlayerFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentPlayerControls);
        }
        return playerFragment;
    }

    /**
     * @return SheetOfMusicPlayerFragment which displays the current notes of opus
     */
    private SheetOfMusicPlayerFragment getSheetFragment() {
        if (sheetFragment == null) {
            sheetFragment = (SheetOfMusicPlayerFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentSheetOfMusic);
        }
        return sheetFragment;
    }

    /**
     * Builds the drawer toggle, which onPostCreate and onConfigurationChanged use, so this must
     * run during onCreate before either callback.
     */
    private void setupNavigation() {
        sheetController = new SettingsDialogs(this);
        // This activity receives the SettingsDialogs callbacks, such as onNormalTempo,
        // onSlowTempo, onPlay and onLanguageChanged.
        sheetController.setCallback(this);
        sideMenu = new SideMenu(this, sheetController);
        sideMenu.setOpusFragment(this);
        drawerToggle = sideMenu.getDrawerToggle();
        // Set up the titles of menu elements
        String opusId = playbackState.getOpusId();
        OpusRepository nodeBuilder = OpusRepository.getInstance();
        List<ToCItem> nodes = nodeBuilder.getToCItems(opusId);
        sideMenu.populateToc(nodes);
        sideMenu.updateTitles();

        searchView.setQuerySubmitListener(new PageSearchView.QuerySubmitListener() {

            @Override
            public void onQuerySubmit(String query) {
                tracker.trackClick(TrackerClickEvent.SEARCH_PAGE);
                // Search results go through openSong with songJustDecrypted false, so the
                // decryption check for the found part and its neighbours runs first.
                openSong(query, false);
            }
        });
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Order matters here. The intent extras must be in playbackState before the state is saved and
     * before the table of contents is built for that opus id.
     */
    private void initialize() {
        loadIntentExtras();
        saveCurrentState();
        setupNavigation();
    }

    /**
     * Reopens the part stored in playbackState without autoplay or sequence start, and keeps the
     * saved page index.
     */
    private void restoreCurrentPart() {
        String opusId = playbackState.getOpusId();
        long endTactId = playbackState.getEndTactId();
        OpusRepository opusRepository = OpusRepository.getInstance();
        // The end tact id is used to locate the part to reopen.
        OpusPart part = opusRepository.findPart(opusId, endTactId);
        if (part != null) {
            playPart(part, false, false, playbackState.getSelectedIndex());
        }
    }

    /**
     * Listens for two local broadcasts: overall part-decryption progress and single-file
     * completion.
     */
    private void registerDecryptionReceiver() {
        IntentFilter intentFilter = new IntentFilter("de.veltelio.carusmusic.decryption.BROADCAST_ACTION_OPUS_PART_DECRYPTION_COUNT");
        IntentFilter fileDecryptionFinishedFilter = new IntentFilter("de.veltelio.carusmusic.decryption.FILE_DECRYPTION_FINISHED_BROADCAST");
        if (decryptionReceiver == null) {
            decryptionReceiver = new DecryptionReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(decryptionReceiver, intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(decryptionReceiver, fileDecryptionFinishedFilter);
    }

    private void stopSheet() {
        SheetOfMusicPlayerFragment fragment = getSheetFragment();
        fragment.stopPlayback();
    }

    /**
     * Persists the opus id and voice under fixed keys in shared preferences.
     */
    private void saveCurrentState() {
        settingsStore.setString("currentOpusId", playbackState.getOpusId());
        settingsStore.setString("loadedOpusVoice", playbackState.getVoiceId());
    }

    @Override
    public void onNormalTempo() {
        getSheetFragment().setNormalTempo();
    }

    @Override
    public void onPlaybackPaused() {
        allowScreenOff();
        stopSheet();
    }

    @Override
    public void onPlay() {
        stopSheet();
        MusicPlayerFragment playerFragment = getPlayerFragment();
        // reloadAndSeek reports how many milliseconds were skipped; only a positive value moves
        // the sheet to that time.
        long skippedMilliseconds = playerFragment.reloadAndSeek(true);
        // The screen is kept on only if the player actually started.
        if (playerFragment.isPlayerPlaying()) {
            keepScreenOn();
        }
        if (skippedMilliseconds > 0) {
            seekToPage(skippedMilliseconds, false);
        }
    }

    @Override
    public void onLanguageChanged() {
        sideMenu.updateTitles();
        String opusId = playbackState.getOpusId();
        OpusRepository nodeBuilder = OpusRepository.getInstance();
        List<ToCItem> nodes = nodeBuilder.getToCItems(opusId);
        sideMenu.updateTocItems(nodes);
    }

    @Override
    public void onSlowTempo() {
        getSheetFragment().setSlowTempo();
    }

    @Override
    public void onBackPressed() {
        // Sets the flag so that onStop pauses playback even though the orientation is unchanged.
        setTrackingEnabled(true);
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.menuButton) {
            onMenuClick();
        } else if (viewId == ViewIds.nextPart) {
            onNextPartClick();
        } else if (viewId == ViewIds.previousPart) {
            onPreviousPartClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pass any configuration change to the drawer toggle
        super.onConfigurationChanged(newConfig);
        // Without this, the drawer toggle icon would not follow a configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_main);
        searchView = (PageSearchView) findViewById(ViewIds.pageSearchContainer);
        previousButton = (ImageView) findViewById(ViewIds.previousPart);
        if (previousButton != null) {
            previousButton.setOnClickListener(this);
        }
        nextButton = (ImageView) findViewById(ViewIds.nextPart);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        menuButton = (ImageView) findViewById(ViewIds.menuButton);
        if (menuButton != null) {
            menuButton.setOnClickListener(this);
        }

        // The fields below must be set before initialize, because loadIntentExtras uses tracker
        // and playbackState, and saveCurrentState uses settingsStore.
        tracker = VeltelioApplication.isCrashReportingEnabled();
        notesLookup = VeltelioApplication.initAppComponent();
        settingsStore = new SharedPreferencesStore(getApplicationContext());
        playbackState = PlaybackState.getInstance();
        initialize();
        finishReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("de.veltelio.carusmusic.finishMainActivity")) {
                    // Clears the offset and selection so the next opening of this activity does
                    // not resume inside the old part.
                    playbackState.setOffsetMs(0);
                    playbackState.setSelectedIndex(-1);
                    finish();
                }
            }
        };
        registerReceiver(finishReceiver, new IntentFilter("de.veltelio.carusmusic.finishMainActivity"));
        playbackState.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        finishReceiver = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String songId = intent.getStringExtra("ARG_SONG_ID");
        String opusId = playbackState.getOpusId();
        String repositoryKey = OpusRepository.getInstance().getDecryptedContentId();
        // Re-initialises only when the song changed or a different content id has been decrypted
        // since the last resume; otherwise the running state is kept.
        if (!songId.equalsIgnoreCase(opusId) || !repositoryKey.equalsIgnoreCase(currentRepositoryKey)) {
            playbackState.setOffsetMs(0);
            playbackState.setSelectedIndex(-1);
            initialize();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator after the activity has restored its state.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientation = getResources().getConfiguration().orientation;
        String repositoryKey = OpusRepository.getInstance().getDecryptedContentId();
        // A newly decrypted content set means the current part must be reopened so its files are
        // used.
        if (!repositoryKey.equalsIgnoreCase(currentRepositoryKey)) {
            currentRepositoryKey = repositoryKey;
            restoreCurrentPart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // check if player needs to be stopped
        if (getResources().getConfiguration().orientation == orientation || getTrackingEnabled()) {
            // stop song
            stopSheet();
            // pause music
            MusicPlayerFragment playerFragment = getPlayerFragment();
            playerFragment.pausePlayback();
            setTrackingEnabled(false);
        }
    }

    @Override
    public void onRelease() {
        getSheetFragment().redrawCurrentPage();
    }

    @Override
    public void onFinish() {
        // Reads the cached field directly, so the sheet fragment must already have been looked up
        // through getSheetFragment.
        sheetFragment.onPlaybackEnd();
        OpusPart endPart = playbackState.getEndPart();
        playbackState.setOffsetMs(0);
        boolean playingFinished = true;
        // Play the next part, if there is one
        if (endPart != null) {
            // Loads the part after the finished one, without autoplay or audio; its own first
            // sequence is started below instead.
            OpusPart nextPart = loadPartById(endPart.getId(), false, false);
            if (nextPart != null) {
                // And play the first sequence, if its not in a preview page
                List<Page> pages = nextPart.getPages();
                // A preview first page stops the chain, and the player is paused at the end.
                if (pages != null && !pages.isEmpty() && !pages.get(0).isPreview()) {
                    // Short blocking wait so the newly opened part can settle before its first
                    // sequence plays.
                    pause(500);
                    List<Audio> audioList = nextPart.getAudio();
                    if (audioList != null && !audioList.isEmpty()) {
                        Audio audio = audioList.get(0);
                        List<Sequence> sequences = audio.getSequence();
                        if (sequences != null && !sequences.isEmpty()) {
                            Sequence sequence = sequences.get(0);
                            long mtlId = sequence.getMtlId();
                            // Looks up the note data for the sequence's mtl id, so playback starts
                            // at its audio time.
                            MusicDataFlattened data = notesLookup.getMusicDataByMtlId(mtlId);
                            playSequence(data);
                            playingFinished = false;
                        }
                    }
                }
            }
        }
        // Reached when there is no next part or it has no playable first sequence.
        if (playingFinished) {
            getPlayerFragment().pausePlayback();
        }
    }

    /**
     * Current player position in milliseconds, as the player fragment reports it.
     */
    public int getPlaybackPosition() {
        return getPlayerFragment().getPosition();
    }

    void onMenuClick() {
        sideMenu.toggleDrawer();
        // Tracks the drawer state after toggling it, so the event records whether the menu is now
        // open.
        tracker.trackClick(TrackerClickEvent.MENU, true, String.valueOf(sideMenu.isDrawerOpen()));
    }

    void onNextPartClick() {
        boolean lastPartStarted;
        tracker.trackClick(TrackerClickEvent.NEXT_PART, true);
        // Starts the part after the last tact with autoplay and audio. The drawer closes only when
        // such a part exists.
        lastPartStarted = playNextPart(true, true);
        if (lastPartStarted) {
            sideMenu.closeDrawer();
        }
    }

    void onPreviousPartClick() {
        String opusId = playbackState.getOpusId();
        long lastTactId = playbackState.getLastTactId();
        tracker.trackClick(TrackerClickEvent.PREVIOUS_PART, true);
        int currentPartPosition = getPlaybackPosition();
        OpusRepository opusRepository = OpusRepository.getInstance();
        // The previous part is computed from the last tact id, which identifies the part now
        // playing.
        OpusPart previousPart = opusRepository.getPreviousPart(opusId, lastTactId);
        boolean previousHasAudio = opusRepository.hasAudio(previousPart);
        // within the first two seconds of the current part, go back to the previous part
        float restartThreshold = opusRepository.findPartStartMs(lastTactId) + 2000.0F;
        if (previousPart != null && previousHasAudio && currentPartPosition <= restartThreshold) {
            // restart with previous part
            getSheetFragment().resetPlayback();
            playPart(previousPart, true, false, -1);
            sideMenu.closeDrawer();
        } else {
            // restart current part
            boolean isPlaying = getPlayerFragment().isPlayerPlaying();
            // Pause, rewind and restore the sheet first. If the player was running, it resumes 500
            // ms later through the player view's handler.
            getPlayerFragment().pausePlayback();
            getPlayerFragment().restartPart();
            getSheetFragment().restorePosition();
            if (isPlaying) {
                getPlayerFragment().getView().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getPlayerFragment().startPlayback();
                    }
                }, 500);
            }
        }
    }

    /**
     * Blocks the calling thread by waiting on this activity's monitor for the given time. An
     * interrupt only prints its stack trace and ends the wait early.
     */
    private void pause(long milliseconds) {
        try {
            synchronized (this) {
                this.wait(milliseconds);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private boolean playNextPart(boolean autoPlay, boolean withAudio) {
        // getNextPart is asked with the last tact id, so this moves one part forward from the
        // current one.
        OpusPart nextPart = loadPartById(playbackState.getLastTactId(), autoPlay, withAudio);
        return (nextPart != null);
    }

    /**
     * Finds the part after tactId and opens it. Audio is suppressed when its first page is a
     * preview. Returns that part, or null when there is none.
     */
    private OpusPart loadPartById(long tactId, boolean autoPlay, boolean withAudio) {
        String opusId = playbackState.getOpusId();
        OpusRepository opusRepository = OpusRepository.getInstance();
        OpusPart part = opusRepository.getNextPart(opusId, tactId);
        if (part != null) {
            boolean isPreviewPage = false;
            List<Page> pages = part.getPages();
            if (pages != null && !pages.isEmpty()) {
                Page page = pages.get(0);
                isPreviewPage = page.isPreview();
            }
            // The page index -1 tells the sheet to pick the page itself rather than restore a
            // saved one.
            playPart(part, autoPlay, withAudio && !isPreviewPage, -1);
        }
        return part;
    }

    /**
     * For loading id and part in onCreate
     *
     * @param opusId
     * @param partId
     * @return intent to call activity
     */
    public static Intent createIntent(Context context, String opusId, long partId, String voice) {
        // The single part id goes into ARG_WERKTEIL_ID; loadIntentExtras copies it into start, end
        // and last tact id wherever those are 0.
        Intent detailIntent = new Intent(context, MainActivity.class);
        detailIntent.putExtra("ARG_SONG_ID", opusId);
        detailIntent.putExtra("ARG_WERKTEIL_ID", partId);
        detailIntent.putExtra("ARG_VOICE", voice);
        return detailIntent;
    }

    /**
     * Shows the page found for songId, after making sure the matching part and both neighbours are
     * decrypted. When called back after decryption, songJustDecrypted skips that check so it
     * cannot loop.
     */
    private void openSong(String songId, boolean songJustDecrypted) {
        OpusRepository opusRepository = OpusRepository.getInstance();
        int pageIndex = opusRepository.getPageIndex(songId);
        if (!songJustDecrypted) {
            OpusPart part = opusRepository.findPartByPageNumber(songId);
            List<OpusPart> parts = OpusRepository.getInstance().getOpus().getWerkteile();
            if (parts != null) {
                int partIndex = parts.indexOf(part);
                DecryptionManager decryptionManager = DecryptionManager.getInstance();
                // The neighbouring parts are included so that paging forward or back from the
                // found page does not hit an undecrypted part.
                if (!decryptionManager.isPartDone(partIndex) || !decryptionManager.isPartDone(partIndex + 1)
                        || !decryptionManager.isPartDone(partIndex - 1)) {
                    pendingSongId = songId;
                    // Evaluates to 1 for any non-empty part list and 0 for an empty one; it is
                    // used as the dialog maximum when no audio files are listed.
                    int totalCount = Math.min(1, parts.size());
                    List<String> files = opusRepository.getAudioFiles(partIndex, playbackState.getVoiceId());
                    // Files are removed from this list one by one by onFileDecrypted as their
                    // broadcasts arrive.
                    pendingDecryptedFiles = files;
                    int fileCount = files.size();
                    if (fileCount > 0) {
                        decryptionInProgress = true;
                        showProgressDialog(fileCount);
                    } else {
                        decryptionInProgress = false;
                        showProgressDialog(totalCount);
                    }
                    registerDecryptionReceiver();
                    decryptionManager.decryptPart(partIndex, OpusRepository.getInstance().getDecryptedContentId());
                    // The page is shown later, when onDecryptionProgress calls back with
                    // songJustDecrypted true.
                    return;
                }
            }
        }
        if (pageIndex >= 0) {
            sheetFragment.showPage(pageIndex);
            sideMenu.closeDrawer();
        }
    }

    @Override
    public void onPositionChanged(long positionMS) {
        String opusId = playbackState.getOpusId();
        OpusRepository opusRepository = OpusRepository.getInstance();
        // Finds the part that contains the position and opens it with autoplay.
        OpusPart part = opusRepository.findPart(opusId, positionMS);
        if (part != null) {
            playPart(part, true, false, -1);
        }
    }

    private void playSequence(MusicDataFlattened sequence) {
        stopSheet();
        // Starts from the sequence's audio start time. In tact-only mode it is divided by the
        // part's slow-down factor, which playPart stores. Example: 10000 ms with factor 2.0 gives
        // 5000 ms.
        long mtlId = sequence.audioStartMs;
        if (playbackState.isTactOnlyMode()) {
            float slowDownFactor = settingsStore.getFloat("slowDownFactor", 1.0f);
            mtlId = Math.round(mtlId / slowDownFactor);
        }
        MusicPlayerFragment playerFragment = getPlayerFragment();
        playerFragment.seekAndPlay(mtlId, true);
        // Short blocking wait after starting the player, before the sheet is moved to the same
        // time.
        pause(100);
        seekToPage(mtlId, false);
        keepScreenOn();
    }

    private void seekToPage(long millis, boolean seekOnly) {
        SheetOfMusicPlayerFragment sheetFragment = getSheetFragment();
        sheetFragment.seekToTime(millis, seekOnly);
    }

    private void onDecryptionProgress(Intent intent) {
        // A progress broadcast either carries a count or says no decryption was needed; in the
        // second case the dialog jumps to its maximum.
        int currentCount = intent.getIntExtra("de.veltelio.carusmusic.decryption.STATUS", 0);
        boolean isNoDecryptionNeeded = intent.getBooleanExtra("de.veltelio.carusmusic.decryption.NO_DECRYPTION_MEEDED", false);
        if (progressDialog != null) {
            progressDialog.setIndeterminate(false);
            if (isNoDecryptionNeeded) {
                progressDialog.setProgress(progressDialog.getMax());
            } else {
                progressDialog.setProgress(currentCount);
            }
            boolean noFilesToDecrypt = pendingDecryptedFiles == null || pendingDecryptedFiles.isEmpty();
            boolean decryptionOfFilesFinished = decryptionInProgress && noFilesToDecrypt;
            // The run is complete when the count reaches the maximum, or when file tracking was
            // active and every listed file has arrived.
            if (progressDialog.getProgress() == progressDialog.getMax() || decryptionOfFilesFinished) {
                // An empty pendingSongId means a part was waiting, so it is replayed. Otherwise
                // the page search resumes without a second decryption check.
                if (pendingSongId.isEmpty()) {
                    playPart(pendingPart, pendingAutoPlay, false, -1);
                } else {
                    openSong(pendingSongId, true);
                }
                pendingPart = null;
                pendingAutoPlay = false;
                pendingSongId = "";
                // Clears the dialog, receiver and file list only after the pending request has
                // been replayed.
                resetDecryptionState();
            }
        }
    }

    /**
     * Requires a non-null progressDialog. It unregisters the receiver so later broadcasts no
     * longer reach this activity until the next decryption run.
     */
    private void resetDecryptionState() {
        progressDialog.dismiss();
        progressDialog = null;
        if (decryptionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(decryptionReceiver);
            decryptionReceiver = null;
        }
        decryptionInProgress = false;
        pendingDecryptedFiles = new ArrayList<>();
    }

    /**
     * Opens a part in the sheet and the player. An undecrypted part is instead stored with its
     * autoplay flag and replayed by onDecryptionProgress. playSequence additionally starts the
     * part's first sequence, but only if the player was already running.
     */
    private void playPart(OpusPart part, boolean autoPlay, boolean playSequence, int pageIndex) {
        List<OpusPart> parts = OpusRepository.getInstance().getOpus().getWerkteile();
        if (parts != null) {
            int partIndex = parts.indexOf(part);
            DecryptionManager decryptionManager = DecryptionManager.getInstance();
            // Unlike openSong, only the part itself is checked here, not its neighbours.
            if (!decryptionManager.isPartDone(partIndex)) {
                pendingPart = part;
                pendingAutoPlay = autoPlay;
                pendingSongId = "";
                // Evaluates to 1 for any non-empty part list and 0 for an empty one; it is used as
                // the dialog maximum when there are no files to track.
                int totalCount = Math.min(1, parts.size());
                List<String> files = OpusRepository.getInstance().getAudioFiles(partIndex, playbackState.getVoiceId());
                pendingDecryptedFiles = files;
                int fileCount = files.size();
                if (fileCount > 0) {
                    decryptionInProgress = true;
                    showProgressDialog(fileCount);
                } else {
                    decryptionInProgress = false;
                    showProgressDialog(totalCount);
                }
                registerDecryptionReceiver();
                decryptionManager.decryptPart(partIndex, OpusRepository.getInstance().getDecryptedContentId());
                return;
            }
            MusicPlayerFragment playerFragment = getPlayerFragment();
            // Read before the sheet is reopened, so it reflects whether playback was running
            // before the switch.
            boolean stillPlaying = playerFragment.isPlayerPlaying();
            tracker.setContentIdentifier(part.getName());
            float slowDownFactor = 1.0f;
            List<Audio> audioList = part.getAudio();
            if (audioList != null && !audioList.isEmpty()) {
                Audio audio = audioList.get(0);
                // Only the first audio track's slow factor is used. Without audio the factor stays
                // 1.0.
                slowDownFactor = audio.getSlowFactor();
            }
            // Stored so that playSequence can convert times while in tact-only mode.
            settingsStore.setFloat("slowDownFactor", slowDownFactor);
            long partStartMillis = part.getId();
            // The offset set by onTactSelected or onTactPlay becomes the seek point inside the
            // newly opened part.
            long seekMillis = playbackState.getOffsetMs();
            SheetOfMusicPlayerFragment sheetFragment = getSheetFragment();
            sheetFragment.openOpus(OpusRepository.getInstance().getOpus(), partStartMillis, seekMillis, autoPlay, pageIndex);
            playerFragment.setPosition(partStartMillis, false);
            sideMenu.onOpusPartSelected(part);
            sheetController.setOpusPart(part);
            if (playSequence && stillPlaying) {
                List<Page> pages = part.getPages();
                if (pages != null && !pages.isEmpty()) {
                    // start the first sequence of the part's first page
                    Page page = pages.get(0);
                    String pageNumber = page.getPageNumber();
                    // Note data for the part's first page, fetched by part id and page number.
                    final List<MusicDataFlattened> sequences = notesLookup.getMusicDataByPage(partStartMillis, pageNumber);
                    if (sequences != null && !sequences.isEmpty()) {
                        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Runs on a background thread, so the 2-second wait does not block
                                // the UI. onPostExecute then starts the sequence on the main
                                // thread.
                                pause(2000);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                playSequence(sequences.get(0));
                            }
                        };
                        task.execute();
                    }
                }
            }
        }
    }

    /**
     * Starts as an indeterminate, non-cancelable horizontal bar that shows percent only.
     * onDecryptionProgress makes it determinate when the first count arrives.
     */
    private void showProgressDialog(int max) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(StringResources.progress_dialog_open));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
        progressDialog.setMax(max);
        progressDialog.show();
    }

    @Override
    public void onTactPlay(MusicDataFlattened sequence, boolean interrupt) {
        boolean isOnCurrentPage = true;
        SheetOfMusicPlayerFragment sheetFragment = getSheetFragment();
        int currentPage = sheetFragment.getSavedPageIndex();
        // A saved page index of 0 accepts any sequence. Otherwise the sequence must be on that
        // page or the next one. Example: saved page 3 accepts pages 3 and 4 and ignores page 5.
        if (currentPage != 0) {
            int sequencePage = sequence.pageIndex;
            if (currentPage != sequencePage && currentPage + 1 != sequencePage) {
                isOnCurrentPage = false;
            }
        }
        if (isOnCurrentPage) {
            long werkteilId = sequence.werkteilId;
            // A tact from another part first opens that part, at the tact's mtl id as offset, then
            // waits 500 ms before the tact plays.
            if (werkteilId != PlaybackState.getInstance().getLastTactId()) {
                String opusId = playbackState.getOpusId();
                OpusRepository opusRepository = OpusRepository.getInstance();
                OpusPart part = opusRepository.findPart(opusId, werkteilId);
                if (part != null) {
                    playbackState.setOffsetMs(sequence.mtlId);
                    playPart(part, false, false, -1);
                    pause(500);
                }
            }
            sheetFragment.showTact(sequence);
            playSequence(sequence);
            if (interrupt) {
                // An interrupting tact play also deactivates the shared playback state.
                playbackState.deactivate();
            }
        }
    }

    @Override
    public void onTactSelected(MusicDataFlattened sequence) {
        // started tact
        long sequenceId = sequence.mtlId;
        // Saved as the offset, so the next playPart seeks to this tact.
        playbackState.setOffsetMs(sequenceId);
    }

    @Override
    public void onSeek(long positionMS, boolean onlyLastButtonEnabled, boolean playing) {
        String opusId = playbackState.getOpusId();
        OpusRepository opusRepository = OpusRepository.getInstance();
        OpusPart part = opusRepository.findPart(opusId, positionMS);
        if (part != null) {
            // With only the last button enabled, the position, menu and settings dialogs are left
            // as they are; only the pre-decryption below runs.
            if (!onlyLastButtonEnabled) {
                getPlayerFragment().setPosition(positionMS, onlyLastButtonEnabled);
                sideMenu.onOpusPartSelected(part);
                sheetController.setOpusPart(part);
            }
            List<OpusPart> parts = opusRepository.getParts(opusId);
            if (parts != null) {
                int index = parts.indexOf(part);
                DecryptionManager decryptionManager = DecryptionManager.getInstance();
                // Pre-decrypts a neighbour: the part before when playing, the one after otherwise.
                // Example: at index 4 while playing, part 3 is decrypted if not already done.
                if (playing) {
                    index--;
                } else {
                    index++;
                }
                if (!decryptionManager.isPartDone(index)) {
                    decryptionManager.decryptPart(index, OpusRepository.getInstance().getDecryptedContentId());
                }
            }
        }
    }

    @Override
    public void onPositionChanged(long positionMS, boolean noAnimation) {
        keepScreenOn();
        // noAnimation is passed on as the sheet's seek-only flag.
        seekToPage(positionMS, noAnimation);
        sideMenu.closeDrawer();
    }

    private void onFileDecrypted(Intent intent) {
        String file = intent.getStringExtra("de.veltelio.carusmusic.decryption.DECRYPTED_FILE");
        // Progress rises only for a file still on the pending list, so repeated or unrelated
        // broadcasts do not advance it. Completion itself is checked only in onDecryptionProgress.
        if (pendingDecryptedFiles.remove(file)) {
            if (progressDialog != null) {
                int currentProgress = progressDialog.getProgress();
                progressDialog.setProgress(currentProgress + 1);
            }
        }
    }

    /**
     * Forwards the two registered decryption actions to their handlers; any other action tears
     * down the dialog and the receiver.
     */
    private class DecryptionReceiver extends BroadcastReceiver {

        @SuppressWarnings("synthetic-access")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "de.veltelio.carusmusic.decryption.BROADCAST_ACTION_OPUS_PART_DECRYPTION_COUNT":
                    onDecryptionProgress(intent);
                    break;
                case "de.veltelio.carusmusic.decryption.FILE_DECRYPTION_FINISHED_BROADCAST":
                    onFileDecrypted(intent);
                    break;
                default:
                    resetDecryptionState();
                    break;
            }
        }
    }
}
