/*
 * Builds File paths for named files inside the repository's music directory, so OpusRepository
 * must already have its context before resolveFile is called.
 */
package de.veltelio.carusmusic.data;

import android.content.Context;

import de.veltelio.carusmusic.preferences.SharedPreferencesStore;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class OpusFileLocator {

    public OpusFileLocator(Context context) {
        new SharedPreferencesStore(context);
    }

    public File resolveFile(String filename) {
        return FileUtils.getFile(OpusRepository.getInstance().getVeltelioMusicDir(), "", filename);
    }

}
