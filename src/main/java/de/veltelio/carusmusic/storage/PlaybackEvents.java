package de.veltelio.carusmusic.storage;

public interface PlaybackEvents {

    void onPlay();

    void onContentChanged();

    void onRelease();

}
