// Stand-in for ExoPlayer 2 (not served): the ExoPlayer interface, called members only.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    /** Loads the media; playback starts once it is ready and play-when-ready is set. */
    void prepare(MediaSource mediaSource);

    /** Frees the player; it is not used again. */
    void release();
}
