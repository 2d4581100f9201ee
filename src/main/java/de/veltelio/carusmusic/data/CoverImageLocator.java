/*
 * Finds the cover file for a content id inside the opus directory, trying its image subfolder
 * first.
 */
package de.veltelio.carusmusic.data;

import android.content.Context;

import de.veltelio.carusmusic.preferences.SharedPreferencesStore;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class CoverImageLocator {
  private String opusDir;

  public CoverImageLocator(Context context) {
    new SharedPreferencesStore(context);
    // The directory is read once here, so a later setOpusDir on the manager does not reach this
    // locator.
    this.opusDir = DecryptionManager.getInstance().getOpusDir();
  }

  public File getCoverFile(String contentId) {
    File f = FileUtils.getFile(opusDir, "image", contentId);
    // The fallback path is returned even if it does not exist either.
    if (!f.exists()) {
      f = FileUtils.getFile(opusDir, contentId);
    }
    return f;
  }

}
