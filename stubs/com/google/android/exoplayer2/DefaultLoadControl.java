// Stand-in for ExoPlayer 2 (not served): DefaultLoadControl; the stand-in player buffers as android.media.MediaPlayer does.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
