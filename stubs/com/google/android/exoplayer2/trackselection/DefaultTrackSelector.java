// Stand-in for ExoPlayer 2 (not served): DefaultTrackSelector; the stand-in player plays the media's default tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
