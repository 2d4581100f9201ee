/*
 * Callbacks for seeking (with tact-mode and user-seek flags), selecting a bar and playing one.
 */
package de.veltelio.carusmusic.player;

import de.veltelio.carusmusic.database.MusicDataFlattened;

public interface TactSelectionListener {
    void onSeek(long timeMs, boolean isTactmode, boolean userSeek);

    void onTactSelected(MusicDataFlattened mdf);

    void onTactPlay(MusicDataFlattened tact, boolean useZ);
}
