// Stand-in for the Superpowered native library (libNativeSuperpowered, a device library): a Robolectric shadow of SuperpoweredMusicPlayer's native methods.
package com.superpowered.shadows;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps what the native player keeps: the three files, the play state, the crossfader (0 music
 * only, 50 both, 100 voice only), slow mode, and a position in milliseconds that moves with the
 * clock while playing and can be seeked. No audio is decoded or played. Registered through
 * robolectric.properties ({@code shadows=com.superpowered.shadows.ShadowSuperpoweredMusicPlayer}),
 * which also has Robolectric instrument SuperpoweredMusicPlayer.
 */
@Implements(className = "de.veltelio.carusmusic.player.SuperpoweredMusicPlayer", isInAndroidSdk = false)
public class ShadowSuperpoweredMusicPlayer {

    private String musicPath;
    private String voicePath;
    private String introPath;
    private long[] systemParams;
    private boolean playing;
    private boolean slowMode;
    private int crossfader;
    /** The position when playback last started, paused or was seeked. */
    private long positionMs;
    /** The clock time of that moment, while playing. */
    private long sinceUptimeMs;

    /** The class loads libNativeSuperpowered in its static initializer; there is none here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void init(String audioPathFull, String audioPathVoice, String audioPathIntro, long[] systemParams) {
        this.musicPath = audioPathFull;
        this.voicePath = audioPathVoice;
        this.introPath = audioPathIntro;
        this.systemParams = systemParams.clone();
        this.playing = false;
        this.positionMs = 0;
    }

    @Implementation
    protected void onPlayPause(boolean play) {
        if (play != playing) {
            positionMs = currentPositionMs();
            sinceUptimeMs = SystemClock.uptimeMillis();
            playing = play;
        }
    }

    @Implementation
    protected void onCrossfader(int value) {
        this.crossfader = value;
    }

    @Implementation
    protected void nativeSetIsSlowMode(boolean isSlowMode) {
        this.slowMode = isSlowMode;
    }

    @Implementation
    protected boolean nativeIsInSlowMode() {
        return slowMode;
    }

    @Implementation
    protected void nativeSeekToMs(int timeInMs) {
        positionMs = timeInMs;
        sinceUptimeMs = SystemClock.uptimeMillis();
    }

    @Implementation
    protected int nativeGetMSec() {
        return (int) currentPositionMs();
    }

    @Implementation
    protected boolean nativeIsPlaying() {
        return playing;
    }

    private long currentPositionMs() {
        return playing ? positionMs + SystemClock.uptimeMillis() - sinceUptimeMs : positionMs;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getIntroPath() {
        return introPath;
    }

    /** {offset, slow offset, sample rate, buffer size} as given to init. */
    public long[] getSystemParams() {
        return systemParams == null ? null : systemParams.clone();
    }

    /** 0 music only, 50 both, 100 voice only. */
    public int getCrossfader() {
        return crossfader;
    }
}
