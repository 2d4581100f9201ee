/*
 * Drives the player controls of a screen through a bound MusicPlayerService. onStart starts and
 * binds the service, and once it connects the fragment takes the service's MultiMusicPlayer,
 * refreshes its buttons through updateUi and loads the current part's audio through prepareAudio.
 * Clicks go through onClick to the play, pause, coach and slow handlers, which switch the player's
 * active track and tempo, keep the shared PlaybackState singleton in step and send clicks and
 * timings to the tracker. While audio plays, pollPosition re-posts itself every second and reports
 * onFinish to the hosting activity when the position stops moving. The player field is null until
 * the service connects and again after onDetach.
 */
package de.veltelio.carusmusic.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.MusicPlayerService;
import de.veltelio.carusmusic.data.OpusFileLocator;
import de.veltelio.carusmusic.data.OpusPartPlayback;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.domain.Audio;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import de.veltelio.carusmusic.player.MultiMusicPlayer;
import de.veltelio.carusmusic.player.PlayerEventListener;
import de.veltelio.carusmusic.playback.PlaybackState;
import com.raltalor.purple.android.app.purple.LayoutResources;
import de.veltelio.carusmusic.resources.ViewIds;
import de.veltelio.carusmusic.tracking.GoogleAnalyticsTracker;
import de.veltelio.carusmusic.tracking.TrackerClickEvent;
import de.veltelio.carusmusic.tracking.TrackerTimingEvent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.raltalor.purple.android.commons.view.ViewUtils;

/**
 * Das MusicPlayerFragment kümmert sich um die Musik-Wiedergabe und Steuerung durch den Nutzer.
 */
public class MusicPlayerFragment extends Fragment implements View.OnClickListener {

    private static final Logger log = LoggerFactory.getLogger(MusicPlayerFragment.class);

    /**
     * View references filled in onViewCreated; any of them can be null if the layout lacks the id,
     * and only some uses check for that.
     */
    ImageView playButton;
    ImageView pauseButton;
    ImageView previousButton;
    ImageView nextButton;
    Button coachButton;
    Button slowButton;
    View playerBar;
    ImageButton playerIndicator;
    TextView partNameView;
    /**
     * Set from the service in onServiceConnected and cleared in onDetach, so methods that call it
     * directly need a connected service.
     */
    MultiMusicPlayer player;

    /**
     * The hosting activity, cast in onAttach; it receives the position, pause, finish and tempo
     * callbacks.
     */
    private PlayerEventListener progressListener;

    /**
     * Created on the thread that builds the fragment, so the one-second polling runnables run
     * there.
     */
    private Handler handler = new Handler();
    private OpusFileLocator dataStore;
    private GoogleAnalyticsTracker tracker;

    private PreferenceStore audioStorage;
    /**
     * Keeps the polling loop alive; clearing it does not remove the posted runnable, but that
     * runnable then returns without posting again.
     */
    private boolean progressPolling;
    /**
     * Position seen at the previous poll; an unchanged position on the next poll while nothing
     * plays counts as the end of the track.
     */
    private long lastPosition;
    /**
     * Skips the end check on the first poll after a start, when the position may not have moved
     * yet.
     */
    private boolean justStarted;
    private long coachStartTime;
    private long slowStartTime;
    /**
     * Start time in milliseconds of the open play span; 0 means no span is open.
     */
    private long playStartTime;
    private boolean serviceBound = false;
    private MusicPlayerService service;

    /**
     * Erzeugt den Callback, der beim Player registriert wird.
     */
    private FragmentMarker createPlayerCallback() {
        // Registered on the player through setListener in onServiceConnected.
        return new FragmentMarker() {
        };
    }

    /**
     * Swaps the play icon for the pause icon; the previous button is only touched when the layout
     * has one.
     */
    private void showPlayingState() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        if (previousButton != null) {
            previousButton.setEnabled(true);
        }
    }

    private void showPausedState() {
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    /**
     * Starts a loop only when none runs, so repeated calls from startPlayback, seekAndPlay and
     * updateUi never start parallel loops.
     */
    private void markPlayingStarted() {
        if (!progressPolling) {
            progressPolling = true;
            justStarted = true;
            pollPosition(player, handler);
        }
    }

    private void stopProgressPolling() {
        progressPolling = false;
    }

    /**
     * Reports the open play span once and resets it, so a later call sends nothing; e.g. play at
     * 10 000 ms and pause at 25 000 ms sends 15 000.
     */
    private void recordPlayTiming() {
        if (playStartTime > 0) {
            tracker.trackTiming(TrackerTimingEvent.PLAY, System.currentTimeMillis() - playStartTime);
            playStartTime = 0;
        }
    }

    /**
     * Used when coach mode is restored from PlaybackState; a stored tact mode switches the audio
     * back to slow tempo as well.
     */
    private void restoreSlowModeButton() {
        slowButton.setEnabled(true);
        if (PlaybackState.getInstance().isTactMode()) {
            slowButton.setActivated(true);
            enterSlowModeAudio();
        }
    }

    /**
     * Gibt die aktuelle Abspielposition zurück.
     *
     * @return Aktuelle Abspielposition
     */
    public int getPosition() {
        return player.getPosition();
    }

    /**
     * Abfrage des Wiedergabe-Status.
     *
     * @return <code>true</code>, wenn momentan Musik abgespielt wird, <code>false</code> wenn momentan
     * <strong>keine</strong> Musik abgespielt wird oder der Spieler <code>null</code> ist.
     */
    public boolean isPlayerPlaying() {
        // Guards the calls made before the service connects or after onDetach.
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Disables the player-bar indicator while slow tempo is on, stores tact mode in the shared
     * state and tells the activity.
     */
    private void enterSlowModeAudio() {
        playerIndicator.setEnabled(false);
        player.enableSlowMode();
        PlaybackState.getInstance().setTactMode(true);
        progressListener.onSlowTempo();
    }

    /**
     * Methode, um im AutoScroll-Modus umzuschalten.
     */
    void toggleCoachMode() {
        // The branch depends on the auto-scroll flag in PlaybackState; the coach-on branch first
        // closes any open play span so coach time is measured on its own.
        if (!PlaybackState.getInstance().isAutoScroll()) {
            recordPlayTiming();
            coachStartTime = System.currentTimeMillis();
            tracker.trackClick(TrackerClickEvent.COACH_ON, true);
            player.setActivePlayer(MultiMusicPlayer.ActivePlayerType.VOICE_ONLY);
            coachButton.setActivated(true);
            // The slow button is only usable in coach mode and is disabled again when coach mode
            // ends.
            slowButton.setEnabled(true);
        } else {
            tracker.trackClick(TrackerClickEvent.COACH_OFF, true);
            tracker.trackTiming(TrackerTimingEvent.COACH, System.currentTimeMillis() - coachStartTime);
            // Tempo is reset before switching the player back to music only, so slow mode never
            // carries over.
            resetToMusicOnly();
            player.setActivePlayer(MultiMusicPlayer.ActivePlayerType.MUSIC_ONLY);
            coachButton.setActivated(false);
            slowButton.setActivated(false);
            slowButton.setEnabled(false);
        }
    }

    private void resetToMusicOnly() {
        player.disableSlowMode();
        PlaybackState state = PlaybackState.getInstance();
        // A locked page keeps tact mode stored even though the audio returns to normal tempo.
        if (!state.isLockPage()) {
            state.setTactMode(false);
        }
        progressListener.onNormalTempo();
        playerIndicator.setEnabled(true);
    }

    /**
     * Behandelt die Druck-Events auf die Button-Views
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        int id = v.getId();
        if (id == ViewIds.playMusic) {
            onPlayClicked();
        } else if (id == ViewIds.pauseMusic) {
            onPauseClicked();
        } else if (id == ViewIds.coachButton) {
            toggleCoachMode();
        } else if (id == ViewIds.slowButton) {
            toggleSlowMode();
        } else if (id == ViewIds.playerIndicator) {
            togglePlayerBar(v);
        }
    }

    void onPauseClicked() {
        tracker.trackClick(TrackerClickEvent.PAUSE, true);
        pausePlayback();
    }

    void onPlayClicked() {
        startPlayback();
    }

    /**
     * Methode, um im Tempo-Modus umzuschalten.
     */
    void toggleSlowMode() {
        // Reads the stored tact mode to decide the direction; turning it off sends the slow span
        // measured from slowStartTime.
        if (!PlaybackState.getInstance().isTactMode()) {
            recordPlayTiming();
            slowStartTime = System.currentTimeMillis();
            tracker.trackClick(TrackerClickEvent.SLOW_MODE_ON, true);
            enterSlowModeAudio();
            slowButton.setActivated(true);
        } else {
            tracker.trackTiming(TrackerTimingEvent.SLOW, System.currentTimeMillis() - slowStartTime);
            tracker.trackClick(TrackerClickEvent.SLOW_MODE_OFF, true);
            resetToMusicOnly();
            slowButton.setActivated(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both are built on the application context rather than the activity.
        audioStorage = new SharedPreferencesStore(activity.getApplicationContext());
        dataStore = new OpusFileLocator(activity.getApplicationContext());
        // The tracker is taken from the application class.
        tracker = VeltelioApplication.isCrashReportingEnabled();

        // This makes sure that this implemented our callback interface
        try {
            // The cast fails at attach time, with a message naming the activity, if the host does
            // not implement the listener.
            progressListener = (PlayerEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getLocalClassName()
                    + " must implement OnMusicProgressListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_player, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Null out references
        progressListener = null;
        // From here isPlayerPlaying returns false until a new service connection sets the player
        // again.
        player = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Intent intent = new Intent(getActivity(), MusicPlayerService.class);
        log.info("MusicPlayerService: start service");
        Context applicationContext = getActivity().getApplicationContext();
        // The service is started before binding so it keeps running when the binding ends; binding
        // is skipped while a connection is already held.
        applicationContext.startService(intent);
        if (!serviceBound) {
            applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {
        // Stopping the polling flag here ends the loop at its next tick while the fragment is not
        // visible.
        super.onStop();

        // Stoppe die Positionsabfrage zur Musik-Wiedergabe
        stopProgressPolling();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set only on views that were found; the previous and next buttons get no
        // listener here.
        playButton = (ImageView) ViewUtils.findView(view, ViewIds.playMusic);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        pauseButton = (ImageView) ViewUtils.findView(view, ViewIds.pauseMusic);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }
        previousButton = (ImageView) ViewUtils.findView(view, ViewIds.previousPart);
        nextButton = (ImageView) ViewUtils.findView(view, ViewIds.nextPart);
        coachButton = (Button) ViewUtils.findView(view, ViewIds.coachButton);
        if (coachButton != null) {
            coachButton.setOnClickListener(this);
        }
        slowButton = (Button) ViewUtils.findView(view, ViewIds.slowButton);
        if (slowButton != null) {
            slowButton.setOnClickListener(this);
        }
        // playerBar may be null, in which case togglePlayerBar does nothing.
        playerBar = view.findViewById(ViewIds.hideablePlayerView);
        playerIndicator = (ImageButton) ViewUtils.findView(view, ViewIds.playerIndicator);
        if (playerIndicator != null) {
            playerIndicator.setOnClickListener(this);
        }
        partNameView = (TextView) ViewUtils.findView(view, ViewIds.werkteilName);
    }

    /**
     * Methode, um die Abspiel-Position zu ändern.
     *
     * @param position Die neue Abspiel-Position
     * @param play     Automatisch weiterspielen oder pausiert bleiben
     */
    public void setPosition(long position, boolean play) {
        // A paused jump stores the position as last tact id; with play true, updateUi returns at
        // once and only prepareAudio runs.
        if (!play) {
            PlaybackState.getInstance().setLastTactId(position);
        }
        if (player != null) {
            updateUi(play, false);
            prepareAudio(play);
        }
    }

    void togglePlayerBar(View source) {
        if (playerBar == null) {
            return;
        }
        // E.g. a visible bar tracks PLAYERBAR_HIDE, activates the indicator and becomes GONE; a
        // hidden one reverses each step.
        boolean visible = playerBar.getVisibility() == View.VISIBLE;
        tracker.trackClick(visible ? TrackerClickEvent.PLAYERBAR_HIDE : TrackerClickEvent.PLAYERBAR_SHOW);
        source.setActivated(visible);
        playerBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Pausiert die Audio-Wiedergabe
     */
    public void pausePlayback() {
        // The activity is told first, then polling stops, the player pauses if it plays, the play
        // span is reported and the icons switch.
        progressListener.onPlaybackPaused();
        stopProgressPolling();
        if (isPlayerPlaying()) {
            player.pause();
        }
        recordPlayTiming();
        showPausedState();
    }

    /**
     * Example: position 42 000 read on two polls in a row, no fresh start and nothing playing,
     * ends the loop, calls onFinish and resets lastPosition to 0.
     */
    private void pollPosition(final MultiMusicPlayer player, final Handler handler) {
        if (!progressPolling) {
            return;
        }
        try {
            int currentPosition = player.getPosition();
            if (lastPosition == currentPosition && !justStarted && !isPlayerPlaying()) {
                stopProgressPolling();
                progressListener.onFinish();
                lastPosition = 0;
                return;
            }

            justStarted = false;
            lastPosition = currentPosition;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollPosition(player, handler);
                }
            }, 1000);
        } catch (Exception e) {
            // An exception ends the loop because no further runnable is posted.
            e.printStackTrace();
        }
    }

    /**
     * Seeks to the part start without playing and refreshes the previous button from the stored
     * opus and last tact id.
     */
    public void restartPart() {
        seekAndPlay(0, false);
        PlaybackState state = PlaybackState.getInstance();
        updatePreviousButton(state.getOpusId(), state.getLastTactId());
    }

    /**
     * Startet die Wiedergabe des Audio-Files
     */
    public void startPlayback() {
        // Does nothing while already playing; the activity is given the current position before
        // the player starts.
        if (!isPlayerPlaying()) {
            playStartTime = System.currentTimeMillis();
            tracker.trackClick(TrackerClickEvent.PLAY, true);
            progressListener.onPositionChanged(getPosition(), true);
            showPlayingState();
            player.play();
            markPlayingStarted();
        }
    }

    /**
     * TODO: Erstinitialisierung an den Service weiterreichen
     */
    public void prepareAudio(boolean immediateMove) {
        // While playing with immediateMove the current audio is kept untouched.
        if (isPlayerPlaying() && immediateMove) {
            return;
        }
        stopProgressPolling();
        OpusPart part = PlaybackState.getInstance().getLastPart();
        if (part != null) {
            OpusPartPlayback data = new OpusPartPlayback(part, dataStore, audioStorage);
            try {
                File voiceFile = data.getSourceMp3File();
                // A part without a source file pauses playback and returns before the page-loop
                // flag is cleared.
                if (voiceFile == null) {
                    pausePlayback();
                    return;
                }
                if (!voiceFile.exists()) {
                    // A missing file is only logged by the catch below; the player keeps its
                    // previous music file.
                    throw new IOException("Audiofile was not found " + voiceFile.getAbsolutePath());
                }
                long offset = data.getAudioOffset();
                player.setMusicFile(voiceFile, offset);
                reloadAndSeek(immediateMove);
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }
        // Reached after a load or a logged failure, and after a null part; page looping is cleared
        // each of those times.
        PlaybackState.getInstance().setPageLoop(false);
    }

    /**
     * Methode, die den Musik-Player neu lädt.
     */
    public long reloadAndSeek(boolean immediateMove) {
        // The playing flag and position are read before the files change so they can be restored
        // afterwards.
        boolean play = isPlayerPlaying();

        if (play) {
            // Pausing here also reports the play span and tells the activity playback paused.
            pausePlayback();
        }
        long pos = getPosition();
        PlaybackState state = PlaybackState.getInstance();
        OpusPart part = state.getLastPart();
        if (part != null) {
            OpusPartPlayback data = new OpusPartPlayback(part, dataStore, audioStorage);
            try {
                File introFile = data.getVoiceFile();
                player.setIntroFile(introFile);

                File voiceFile = data.getAltVoiceFile();
                player.setVoiceFile(voiceFile);
            } catch (IOException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                log.error(e.getMessage(), e);
                // A missing intro or voice file shows a toast and closes the activity, yet
                // player.init still runs below.
                getActivity().finish();
            }
        }
        player.init();
        try {
            synchronized (this) {
                // Waits up to 500 ms on this fragment's monitor, blocking the calling thread while
                // the player initialises.
                wait(500);
            }
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
        }

        boolean pageLoop = state.isPageLoop();
        // Playing with immediateMove and no page loop resumes at the old position and returns it;
        // immediateMove alone only seeks and returns -1; otherwise 0 is stored and returned.
        if (play && immediateMove && !pageLoop) {
            seekAndPlay(pos, true);
            return pos;
        } else if (immediateMove && !pageLoop) {
            player.seekTo(pos);
            return -1;
        } else {
            return lastPosition = 0;
        }
    }

    public void seekAndPlay(long pos, boolean doPlay) {
        player.seekTo(pos);
        if (doPlay) {
            // The new position becomes the baseline for the next end-of-track check.
            lastPosition = pos;
            player.play();
            markPlayingStarted();
            showPlayingState();
        }
    }

    private void updateUi(final boolean play, final boolean updateBtn) {
        // With updateBtn the icons follow the player's real state; without it a play request
        // returns at once and only a paused call refreshes the buttons.
        if (updateBtn) {
            if (isPlayerPlaying() && play) {
                showPlayingState();
                markPlayingStarted();
                progressListener.onPositionChanged(getPosition(), false);
            } else {
                showPausedState();
            }
        } else if (play) {
            return;
        }
        // Buttons and name are taken from the end part of PlaybackState, not from the last part
        // used for loading.
        OpusPart part = PlaybackState.getInstance().getEndPart();
        if (part != null) {
            OpusPartPlayback data = new OpusPartPlayback(part, dataStore, audioStorage);
            updateButtons(data, part);
            updateCoachButtons(data);
            showPartName(part);
        }
    }

    private void showPartName(OpusPart part) {
        if (partNameView != null) {
            partNameView.setText(part.getName());
        }
    }

    private void updateButtons(OpusPartPlayback data, OpusPart part) {
        // Play and pause are enabled only when the part's source file exists on disk.
        File voiceFile = data.getSourceMp3File();
        if (voiceFile != null && voiceFile.exists()) {
            playButton.setEnabled(true);
            pauseButton.setEnabled(true);
        } else {
            playButton.setEnabled(false);
            pauseButton.setEnabled(false);
        }

        OpusRepository source = OpusRepository.getInstance();
        PlaybackState state = PlaybackState.getInstance();
        String opusId = state.getOpusId();
        long partId = part.getId();
        updatePreviousButton(opusId, partId);

        if (nextButton != null) {
            OpusPart nextPart = source.getNextPart(opusId, partId);
            if (nextPart == null) {
                nextButton.setEnabled(false);
            } else {
                // Next is enabled only when the first audio entry of the next part has a non-empty
                // mp3 source; an empty audio list leaves mp3 as "" and disables it.
                String mp3 = "";
                List<Audio> audio = nextPart.getAudio();
                if (audio != null && !audio.isEmpty()) {
                    mp3 = audio.get(0).getSrcMp3();
                }
                if (mp3 == null || mp3.isEmpty()) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        }
    }

    private void updatePreviousButton(String opusId, long partId) {
        if (previousButton != null) {
            OpusRepository source = OpusRepository.getInstance();
            // Enabled only when a previous part exists and the repository reports audio for it.
            OpusPart previous = source.getPreviousPart(opusId, partId);
            if (previous == null) {
                previousButton.setEnabled(false);
            } else if (!source.hasAudio(previous)) {
                previousButton.setEnabled(false);
            } else {
                previousButton.setEnabled(true);
            }
        }
    }

    private void updateCoachButtons(OpusPartPlayback data) {
        String voiceFileName = data.getVoiceFilePath(false);
        PlaybackState state = PlaybackState.getInstance();
        // An empty voice path turns coach and slow mode off, clears auto scroll and resets tempo;
        // otherwise a stored auto-scroll state is shown again.
        if (voiceFileName.isEmpty()) {
            coachButton.setEnabled(false);
            slowButton.setEnabled(false);
            state.setAutoScroll(false);
            resetToMusicOnly();
        } else {
            coachButton.setEnabled(true);
            if (state.isAutoScroll()) {
                coachButton.setActivated(true);
                restoreSlowModeButton();
            }
        }
    }

    /*
		 * ********************************************************
		 * MusicPlayerService Initialisierunge/Bereinigungsmethoden
		 * ********************************************************
		 */
    /** Callback, welcher die Verbindung zwischen dem MusicPlayer und der UI regelt. */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            log.info("MusicPlayerService: connected");
            // The cast assumes the service runs in this process and returns its LocalBinder.
            MusicPlayerService.LocalBinder binder = (MusicPlayerService.LocalBinder) service;
            MusicPlayerFragment.this.service = binder.getService();
            serviceBound = true;

            // Sobald wir eine Service-Verbindung haben, können wir unser GUI initialisieren!
            if (serviceBound && MusicPlayerFragment.this.service != null) {
                // The player is taken from the service, the buttons refreshed, and the audio of
                // the stored part loaded, in that order.
                player = MusicPlayerFragment.this.service.getPlayer();
                player.setListener(createPlayerCallback());
                updateUi(true, true);
                prepareAudio(true);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            log.info("MusicPlayerService: disconnected");
            // The player field stays set; only the service reference and bound flag are cleared.
            service = null;
            serviceBound = false;
        }
    };
}
