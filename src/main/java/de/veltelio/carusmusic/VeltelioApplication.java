/*
 * Application class that builds the app's shared services on creation and keeps them in static
 * fields for other classes to read. onCreate sets the kiosk activity, then runs the setup steps in
 * a fixed order, because the notes lookup needs the database helper made just before it. After
 * that, it registers the analytics tracker with the kiosk manager. Opening content first asks the
 * storage host whether the item exists, and only then starts the library activity.
 */
package de.veltelio.carusmusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.app.purple.kiosk.KioskModuleProvider;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.kiosk.KioskContext;

import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.database.DatabaseHelper;
import de.veltelio.carusmusic.database.NotesDbLookup;
import de.veltelio.carusmusic.database.NotesLookup;
import de.veltelio.carusmusic.playback.PlaybackState;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.storage.EncryptedImageDownloader;
import de.veltelio.carusmusic.storage.ImageLoaderHolder;
import de.veltelio.carusmusic.tracking.GoogleAnalyticsTracker;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VeltelioApplication extends PurpleApplication implements KioskModuleProvider {

    private static final Logger log = LoggerFactory.getLogger(VeltelioApplication.class);

    /**
     * These static fields stay null until enableCrashReporting has run in onCreate, so the getters
     * below return null before that.
     */
    private static DatabaseHelper databaseHelper;
    private static NotesLookup notesLookup;
    private static GoogleAnalyticsTracker tracker2;

    // region Getters

    public static DatabaseHelper initCrashlytics() {
        // Returns the database helper made in updateCrashlyticsUser.
        return databaseHelper;
    }

    public static NotesLookup initAppComponent(){
        return notesLookup;
    }

    public static GoogleAnalyticsTracker isCrashReportingEnabled(){ return tracker2;}
    // endregion

    // region Private Methods
    private void updateCrashlyticsUser() {
        databaseHelper = new DatabaseHelper(getApplicationContext());
    }

    private void initImageLoader() {
        // The same white drawable shows while an image loads and when it fails.
        ColorDrawable defaultDrawable = new ColorDrawable(getResources().getColor(ColorResources.white));
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        defaultOptions.showImageOnFail(defaultDrawable);
        defaultOptions.showImageOnLoading(defaultDrawable);
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory at the cost of
        // transparency.
        defaultOptions.bitmapConfig(Bitmap.Config.RGB_565);
        defaultOptions.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        defaultOptions.cacheOnDisk(true);
        com.nostra13.universalimageloader.core.DisplayImageOptions displayImageOptions = defaultOptions.build();

        File filesDir = getFilesDir();
        File cacheDir = new File(filesDir, "appcache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache diskCache = null;
        try {
            // Disk cache capped at 100 files, named by URI hash, with a size argument of 0. If the
            // constructor throws, diskCache stays null and the branch below uses the fallback
            // cache.
            diskCache = new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(cacheDir, null, new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator(), 0, 100);
        } catch (IOException e) {
            log.debug(e.getMessage());
        }

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        // One worker thread, so images load one at a time.
        configBuilder.threadPoolSize(1);
        configBuilder.imageDownloader(new EncryptedImageDownloader(this));
        configBuilder.defaultDisplayImageOptions(displayImageOptions);

        if (diskCache == null) {
            // fall back to a simpler cache in the same directory
            com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache fallbackCache = new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir);
            configBuilder.diskCache(fallbackCache);
        } else {
            configBuilder.diskCache(diskCache);
        }

        ImageLoaderConfiguration config = configBuilder.build();
        ImageLoaderHolder.getShared().init(config);
        // Unlike the holder on the line above, the global ImageLoader singleton is given the
        // library's default configuration, so it does not use the disk cache, downloader or
        // display options built here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private void initData() {
        OpusRepository.getInstance().init(this);
    }

    /**
     * Reads databaseHelper, so this must run after updateCrashlyticsUser; otherwise the lookup
     * gets null.
     */
    private void initNotesLookup(){ notesLookup = new NotesDbLookup(databaseHelper);}

    private void initPreferences() {
        // The returned instance is dropped; the call is made only so that getInstance runs at
        // startup.
        PlaybackState.getInstance();
    }

    private void initTracker(){ tracker2 = new GoogleAnalyticsTracker(this); }
    // endregion

    @Override
    @SuppressLint("CheckResult")
    public void openContent(Activity activity, String contentId, Integer pageNumber, String searchTerm, Bundle styling, TransitionType transitionType) {

        StorageAwareHost storageAwareHost = accessProvider.get();
        // The existence check runs asynchronously. On true, the content intent is built and
        // started with the given transition; on false, the id is removed from the storage host;
        // errors are only logged with the id. The value that subscribe returns is not kept, which
        // the CheckResult suppression allows.
        storageAwareHost.exists(contentId).subscribe(
                hasAccess -> {
                    if (hasAccess) {
                        Intent contentIntent = LibraryActivity.createContentIntent(this, contentId, pageNumber, searchTerm, styling, transitionType);
                        ActivityResolver.startActivity(activity, contentIntent, transitionType);
                    } else {
                        storageAwareHost.remove(contentId);
                    }
                },
                throwable -> log.warn("Error while checking for access to open content with id {}:", contentId, throwable)
        );
    }

    protected void enableCrashReporting() {
        // The tracker is made first, so tracker2 is set before onCreate hands it to the kiosk
        // manager.
        initTracker();
        initImageLoader();
        updateCrashlyticsUser();
        initNotesLookup();
        initData();
        initPreferences();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        kioskManager.setActivityClass(LibraryActivity.class);
        enableCrashReporting();
        // The method reference reads tracker2 each time the provider is asked, returning the
        // tracker made in enableCrashReporting.
        kioskManager.setKioskAnalyticsProvider(VeltelioApplication::isCrashReportingEnabled);
    }

    /**
     * The graph builds this app's kiosk through here, so the kiosk lists the app's own licences.
     */
    @Override
    public KioskContext createKioskContext() {
        return new VeltelioKioskContext(this);
    }

}
