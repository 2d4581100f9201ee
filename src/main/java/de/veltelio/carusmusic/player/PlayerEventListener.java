package de.veltelio.carusmusic.player;

public interface PlayerEventListener {

    void onPositionChanged(long positionMs, boolean userSeek);

    void onPlay();

    void onPause();

    void onStop2();

    void onFinish();
}
