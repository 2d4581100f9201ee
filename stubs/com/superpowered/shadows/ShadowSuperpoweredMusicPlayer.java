// Stand-in for the Superpowered native library (libNativeSuperpowered, a device library): a Robolectric shadow of SuperpoweredMusicPlayer's native methods.
package com.superpowered.shadows;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps what the native player keeps: the three files, the play state, the crossfader (0 music
 * only, 50 both, 100 voice only), slow mode, and a position in milliseconds that moves with the
 * clock while playing and can be seeked; like the native player it stops at the end of the music
 * file (a WAV file's length is read from its header). No audio is decoded or played. Registered through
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
    /** The music file's length, or -1 when it is not known. */
    private long durationMs = -1;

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
        this.durationMs = wavDurationMs(new java.io.File(audioPathFull));
    }

    /** The length of a PCM WAV file (its data chunk over its byte rate), or -1 for another file. */
    private static long wavDurationMs(java.io.File file) {
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file))) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF") || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                return -1;
            }
            long byteRate = -1;
            byte[] chunk = new byte[8];
            while (true) {
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = java.nio.ByteBuffer.wrap(chunk, 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    in.readFully(fmt);
                    byteRate = java.nio.ByteBuffer.wrap(fmt, 8, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                } else if (id.equals("data")) {
                    return byteRate > 0 ? size * 1000 / byteRate : -1;
                } else {
                    in.skipBytes((int) size);
                }
            }
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    @Implementation
    protected void onPlayPause(boolean play) {
        positionMs = currentPositionMs();
        if (play != playing) {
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
        currentPositionMs();
        return playing;
    }

    /** The position now; at the end of the music file playback has stopped there. */
    private long currentPositionMs() {
        if (playing) {
            // Under Robolectric, SystemClock.uptimeMillis moves only when the test advances the
            // clock, so the position does the same rather than following real time.
            long position = positionMs + SystemClock.uptimeMillis() - sinceUptimeMs;
            // With durationMs at -1, for any music file that is not a PCM WAV, playback never ends
            // here, whereas the native player stops at the end of the file.
            if (durationMs < 0 || position < durationMs) {
                return position;
            }
            positionMs = durationMs;
            playing = false;
        }
        return positionMs;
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
