/*
 * Callbacks for the start of playback, a language change and release.
 */
package de.veltelio.carusmusic.storage;

public interface PlaybackEvents {

    void onPlay();

    void onLanguageChanged();

    void onRelease();

}
