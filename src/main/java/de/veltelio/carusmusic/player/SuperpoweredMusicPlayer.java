/*
 * Drives a multi-channel player through a native audio library that is loaded when the class is
 * first used. The Java side only stores the music, voice and intro files and the music offset, and
 * hands them to native code in init. init must come after setMusicFile, because it reads the music
 * file's path without a null check; voice and intro are optional. Slow mode and the active channel
 * then follow the shared PlaybackState singleton, which setActivePlayer also updates. Every tempo
 * change goes through applySlowMode, which rescales the current position to the new tempo.
 */
package de.veltelio.carusmusic.player;

import android.content.Context;

import de.veltelio.carusmusic.fragment.FragmentMarker;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import de.veltelio.carusmusic.storage.AudioSettingsProvider;

import java.io.File;
import java.io.IOException;

public class SuperpoweredMusicPlayer implements MultiMusicPlayer {

    //context
    private final Context context;

    //player files
    private File musicFile;
    private File voiceFile;
    private File introFile;

    /**
     * Start offset of the music in milliseconds at normal tempo; init also passes it divided by
     * the slow-down factor.
     */
    private long offsetMs;

    private PreferenceStore preferences;
    /**
     * Shared playback state: tact, tact-only and auto-scroll modes are read from it, and
     * setActivePlayer writes auto-scroll.
     */
    private final PlaybackState settings;

    public SuperpoweredMusicPlayer(Context context) {
        this.context = context;
        this.preferences = new SharedPreferencesStore(context);
        this.settings = PlaybackState.getInstance();
    }

    /**
     * Sets the music file and its offset
     */
    @Override
    public void setMusicFile(File fullFile, long offsetMs) throws IOException{
        this.musicFile = fullFile;
        this.offsetMs = offsetMs;
    }

    /**
     * Sets the voice file
     */
    @Override
    public void setVoiceFile(File voiceFile) throws IOException{
        this.voiceFile = voiceFile;
    }

    /*
    * Disables slow mode
    */
    @Override
    public void disableSlowMode() {
        // Switches back to normal tempo when either tact mode is set or the engine reports slow
        // mode.
        if(settings.isTactMode() || nativeIsInSlowMode()){
            applySlowMode(false);
        }
    }

    /**
     * Sets the intro file for the 3. channel
     */
    @Override
    public void setIntroFile(File introFile) throws IOException{
        this.introFile = introFile;
    }

    /**
     * Initialize all player and their files
     */
    @Override
    public void init(){
        AudioSettingsProvider.AudioSettings audioSettings = AudioSettingsProvider.getAudioSettings(context);
        float slowDownFactor = preferences.getFloat("slowDownFactor", 1f);
        // Packed in this order for native init: offset at normal tempo, offset at slow tempo,
        // sample rate, buffer size. With offsetMs 1000 and factor 0.5 the second value is
        // round(1000 / 0.5) = 2000; with the default factor 1 both are equal.
        long[] systemParams = new long[]{ offsetMs, Math.round(offsetMs / slowDownFactor), audioSettings.sampleRate, audioSettings.bufferSize };

        // An unset voice or intro file is passed as an empty path instead of null.
        String vocalAssetPath = voiceFile == null ? "" : voiceFile.getAbsolutePath();
        String introAssetPath = introFile != null ? introFile.getAbsolutePath() : "";
        String musicAssetPath = musicFile.getAbsolutePath();

        init(musicAssetPath, vocalAssetPath, introAssetPath, systemParams);
        // Right after init, slow mode is on only in tact-only mode.
        applySlowMode(settings.isTactOnlyMode());
        // Auto-scroll selects the voice channel and otherwise music only; setActivePlayer then
        // writes the same auto-scroll value back.
        setActivePlayer(settings.isAutoScroll() ? ActivePlayerType.VOICE_ONLY : ActivePlayerType.MUSIC_ONLY);
    }

    @Override
    public boolean isPlaying() {
        return nativeIsPlaying();
    }

    /**
     * Pauses all players
     */
    @Override
    public void pause() {
        pausePlayback();
    }

    /**
     * Starts playback
     */
    @Override
    public void play() {
        startPlayback();
    }

    /**
     * Seeks to certain position in file
     */
    @Override
    public void seekTo(long timeInMillis) {
        // Narrowed to int for the native call.
        nativeSeekToMs((int) timeInMillis);
    }
    /**
     * Switches on slow mode
     */
    @Override
    public void enableSlowMode() {
        // Skips the switch only when tact mode is on and the engine is already slow.
        if(!(settings.isTactMode() && nativeIsInSlowMode())){
            applySlowMode(true);
        }
    }

    @Override
    public int getPosition() {
        return nativeGetMSec();
    }

    @Override
    public void setActivePlayer(ActivePlayerType type) {
        // Crossfader is set to 100 for VOICE_ONLY, 0 for MUSIC_ONLY and 50 for BOTH; BOTH leaves
        // the auto-scroll setting unchanged.
        switch (type){
            case VOICE_ONLY:
                onCrossfader(100);
                settings.setAutoScroll(true);
                break;
            case MUSIC_ONLY:
                onCrossfader(0);
                settings.setAutoScroll(false);
                break;
            case BOTH:
                onCrossfader(50);
                break;
        }
    }

    @Override
    public void setListener(FragmentMarker fragment) {
    }

    /**
     * Pauses if needed, converts the current position to the new tempo's time scale, switches the
     * engine mode, seeks there and resumes only if playback was running before.
     */
    private void applySlowMode(boolean slow){
        // Read before pausing, because pausing changes the state that decides whether to resume.
        boolean isPlaying = isPlaying();
        if(isPlaying){
            pause();
        }

        long offset = getPosition();
        float slowDownFactor = preferences.getFloat("slowDownFactor", 1f);
        // Slowing divides and returning multiplies, so with factor 0.5 a position of 3000 ms
        // becomes 6000 ms and later 3000 ms again.
        long afterOffset = slow ? Math.round(offset / slowDownFactor) : Math.round(offset * slowDownFactor);

        nativeSetIsSlowMode(slow);
        seekTo(afterOffset);

        if(isPlaying){
            play();
        }
    }

    private void startPlayback(){
        onPlayPause(true);
    }

    private void pausePlayback(){
        onPlayPause(false);

    }

    //region native

    static {
        // Runs once at class initialization, before any native method below can be called.
        System.loadLibrary("NativeSuperpowered");
    }

    private native void init(String audioPath_full, String audioPath_voice, String audioPath_intro, long[] systemParams);
    private native void onPlayPause(boolean play);
    private native void onCrossfader(int value);
    private native void nativeSetIsSlowMode(boolean isSlowMode);
    public native boolean nativeIsInSlowMode();
    private native void nativeSeekToMs(int timeInMs);
    public native int nativeGetMSec();
    public native boolean nativeIsPlaying();

    //endregion


}
