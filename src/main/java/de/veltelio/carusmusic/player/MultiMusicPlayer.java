package de.veltelio.carusmusic.player;

import de.veltelio.carusmusic.fragment.FragmentMarker;

import java.io.File;
import java.io.IOException;

public interface MultiMusicPlayer {

    /**
     * Sets the music file and its offset
     */
    void setMusicFile(File fullFile, long offsetMs) throws IOException;

    /**
     * Sets the voice file
     */
    void setVoiceFile(File voiceFile) throws IOException;

    /*
     * Disables slow mode
     */
    void disableSlowMode();

    /**
     * Sets the intro file for the 3. channel
     */
    void setIntroFile(File introFile) throws IOException;

    /**
     * Initialize all player and their files
     */
    void init();

    boolean isPlaying();

    /**
     * Pauses all players
     */
    void pause();

    /**
     * Starts playback
     */
    void play();

    /**
     * Seeks to certain position in file
     */
    void seekTo(long milliseconds);

    /**
     * Switches on slow mode
     */
    void enableSlowMode();


    int getPosition();

    /**
     * Configuration of the different player
     */
    void setActivePlayer(ActivePlayerType type);

    enum ActivePlayerType{
        MUSIC_ONLY, VOICE_ONLY, BOTH
    }

    void setListener(FragmentMarker fragment);
}
