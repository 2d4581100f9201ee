/*
 * Callbacks for position changes, switching between normal and slow tempo, pausing and finishing.
 */
package de.veltelio.carusmusic.player;

public interface PlayerEventListener {

    void onPositionChanged(long positionMs, boolean userSeek);

    void onNormalTempo();

    void onPlaybackPaused();

    void onSlowTempo();

    void onFinish();
}
