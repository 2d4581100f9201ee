/*
 * Keeps an unpacked resource bundle under the app's files directory up to date, and finds fonts
 * and locale-specific files. update compares three last-modified stamps: the one stored after the
 * last extraction, the one for the bundled zip held in a string resource, and the one in the app
 * config. It then returns an Observable that runs a background task to copy a zip from the network
 * or the assets, unpack it and swap it into place. Each task reports to a listener, which
 * EmitterCallback turns into a single UpdateResult; the stream's side effects store the new stamp
 * and pass the outcome on to registered listeners. The updating flag limits updates to one at a
 * time and is reset by hooks on the returned streams.
 */
package com.raltalor.purple.android.app.purple.status;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.annotation.VisibleForTesting;
import androidx.core.os.LocaleListCompat;

import com.google.common.base.Optional;
import com.raltalor.purple.android.app.AppResourcesManager;
import com.raltalor.purple.android.app.ObjectRegistry;
import com.raltalor.purple.android.app.config.AppConfig;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.config.AppConfigProvider;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.task.CallableAsyncTask;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that handles the different states of the resource files. On {@link #update(boolean)} different kinds of states
 * will be iterated and handled by the internal tasks:
 * <ol>
 *  <li>Will try to download the latest resources, if they are newer than the local ones</li>
 *  <li>If the "resources.zip" which is shipped with the app is newer than the extracted resources, it will be
 *      extracted</li>
 *  <li>If there are no resources online or downloading/extracting fails, the default resources will be extracted</li>
 * </ol>
 */
public class ResourceManager implements AppResourcesManager {

    private static final Logger logger = LoggerFactory.getLogger(ResourceManager.class);

    /**
     * Preference key for the stamp of the bundle currently unpacked; update reads it with -1 as
     * the default, so a fresh install counts as older than any shipped or online stamp.
     */
    private static final String DYNAMIC_RESOURCES_LAST_MODIFIED = "DYNAMIC_RESOURCES_LAST_MODIFIED";

    private final AssetManager assets;

    private final Context context;

    private final AppConfigProvider configProvider;

    private final ConnectivityMonitor connectivity;

    /**
     * Typefaces already created, keyed by the font name passed to loadTypeface.
     */
    private final ObjectRegistry<Typeface> fontCache;

    /**
     * Names whose .ttf and .otf assets both failed to load, so later calls skip the asset lookups;
     * this class only ever adds entries.
     */
    private final Set<String> missingFonts = new HashSet<>();

    /**
     * A copy-on-write set, so listeners can be registered while a notification is iterating; a
     * listener added twice is kept once.
     */
    private final Set<AppResourcesUpdateListener> listeners;

    private final Resources resources;

    /**
     * Claimed by update's compareAndSet; while it is true, further update calls get an empty
     * Observable.
     */
    private final AtomicBoolean updating = new AtomicBoolean();

    private final PersistentDataStore storage;

    private final ApiUriBuilder urlBuilder;

    /**
     * Only captures collaborators; nothing is read from disk or the network until update or a
     * lookup is called.
     */
    public ResourceManager(final Application application, final PersistentDataStore storage,
                           final AppConfigProvider configProvider,
                           final ApiUriBuilder urlBuilder, final ConnectivityMonitor connectivity) {
        this.context = application;
        this.storage = storage;
        this.configProvider = configProvider;
        this.urlBuilder = urlBuilder;
        this.connectivity = connectivity;
        this.resources = application.getResources();
        this.listeners = new CopyOnWriteArraySet<>();
        this.fontCache = new ObjectRegistry<>();
        this.assets = application.getAssets();
    }

    /**
     * Deferred so the config is read at subscription. With a config, RemoteResourcesTask downloads
     * and unpacks the zip when subscribed on the io scheduler, results are observed on the main
     * thread, and disposing cancels the task. Without a config it emits success and leaves the
     * files untouched.
     */
    private Observable<UpdateResult> downloadLatestResources() {
        logger.debug("Downloading latest resources");
        return Observable.defer(() -> {
            logger.debug("downloadLatestResources");
            final AppConfig appConfig = configProvider.getConfig();
            if (appConfig != null) {
                return Observable.<UpdateResult>create(emitter -> {
                    final AppResourcesUpdateListener callback = new EmitterCallback(emitter);
                    final RemoteResourcesTask task = new RemoteResourcesTask(context, urlBuilder, appConfig, callback);
                    emitter.setCancellable(() -> task.cancel(false));
                    // The emitter emits only when the task's callback fires, so the stream stays
                    // open for as long as the task runs.
                    task.execute();
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(result -> {
                            logger.debug("downloadLatestResources -> finished, success: {}, error: "
                                    + "{}", result.isSuccess(), result.getException());
                            // A failed download has already fallen back to the default resources
                            // inside RemoteResourcesTask: listeners get the original error, then
                            // reload the defaults.
                            if (result.isSuccess()) {
                                // The online stamp is stored only after a successful unpack, so
                                // the next update compares against the bundle that was actually
                                // swapped in.
                                storage.putLong(DYNAMIC_RESOURCES_LAST_MODIFIED, appConfig.getResourcesLastModified());
                                notifyListeners(true);
                            } else {
                                notifyError(result.getException());
                                notifyListeners(true);
                            }
                        })
                        .doFinally(() -> updating.set(false));
            } else {
                return Observable.just(UpdateResult.success());
            }
        });
    }

    /**
     * Unpacks default_resources.zip from the assets. On success it stores the shipped stamp from
     * the string resources, so the bundled zip will not look newer than the extracted tree on the
     * next update. On failure only onError reaches the listeners.
     */
    private Observable<UpdateResult> extractDefaultResources() {
        return Observable.<UpdateResult>create(emitter -> {
            logger.debug("extractDefaultResources");
            final AppResourcesUpdateListener callback = new EmitterCallback(emitter);
            final DefaultResourcesTask task = new DefaultResourcesTask(context, callback);
            emitter.setCancellable(() -> task.cancel(false));
            task.execute();
        }).doOnNext(result -> {
            if (result.isSuccess()) {
                storage.putLong(DYNAMIC_RESOURCES_LAST_MODIFIED, getLastModified());
                notifyListeners(true);
            } else {
                notifyError(result.getException());
            }
        }).doFinally(() -> updating.set(false));
    }

    /**
     * Same flow as extractDefaultResources, but for the bundled resources.zip.
     * ShippedResourcesTask falls back to the defaults on its own, so a success here can mean
     * either zip was unpacked.
     */
    private Observable<UpdateResult> extractShippedResources() {
        return Observable.<UpdateResult>create(emitter -> {
            logger.debug("extractShippedResources");
            final AppResourcesUpdateListener callback = new EmitterCallback(emitter);
            final ShippedResourcesTask task = new ShippedResourcesTask(context, callback);
            emitter.setCancellable(() -> task.cancel(false));
            task.execute();
        }).doOnNext(result -> {
            if (result.isSuccess()) {
                storage.putLong(DYNAMIC_RESOURCES_LAST_MODIFIED, getLastModified());
                notifyListeners(true);
            } else {
                notifyError(result.getException());
            }
        }).doFinally(() -> updating.set(false));
    }

    @SuppressWarnings("ConstantConditions")
    private long getLastModified() {
        // The stamp is stored as a string resource; a value that is not a decimal long makes
        // Long.valueOf throw NumberFormatException.
        return Long.valueOf(resources.getString(PurpleResourceIds.dynamic_resources_last_modified));
    }

    private boolean hasShippedResources() {
        try {
            // Only the top level of the assets is listed; an IOException while listing counts as
            // no bundled zip.
            return Arrays.asList(context.getAssets().list("")).contains("resources.zip");
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * Because of defer, the branch is chosen when the stream is subscribed, not when update is
     * called. Trace with a shipped stamp of 100 and nothing stored yet (-1): an online stamp of 0
     * unpacks the defaults; 200 beats both 100 and -1 and downloads; 50 is older than the shipped
     * stamp, so with resources.zip present and 100 > -1 the bundled zip is unpacked. Once 100 is
     * stored, an online 50 ends in the up-to-date branch. When offline or without a config, only
     * the shipped-versus-extracted comparison applies.
     */
    public Observable<UpdateResult> update(final boolean notifyListeners) {
        return Observable.defer(() -> {
            logger.debug("update -> start");
            // Claims the update atomically; a concurrent caller that loses gets Observable.empty,
            // which completes without emitting or notifying anyone.
            if (updating.compareAndSet(false, true)) {
                // fetch last-modified date
                final long shippedResourcesLastModified = getLastModified();
                final long extractedResourcesLastModified = storage.getLong(DYNAMIC_RESOURCES_LAST_MODIFIED, -1);
                final boolean hasShippedResources = hasShippedResources();
                // check if we are online or not
                if (connectivity.isConnected()) {
                    // check if we have an app-config
                    final AppConfig appConfig = configProvider.getConfig();
                    if (appConfig != null) {
                        final long onlineResourcesLastModified = appConfig.getResourcesLastModified();
                        // A zero stamp in the config means no online bundle is offered, and the
                        // defaults replace whatever is unpacked, even when the shipped zip is
                        // newer.
                        if (onlineResourcesLastModified == 0) {
                            // do we have online-resources? No -> delete local ones
                            logger.debug("update -> online and no resources online -> delete local");
                            return extractDefaultResources();
                        } else if (onlineResourcesLastModified > extractedResourcesLastModified &&
                                onlineResourcesLastModified > shippedResourcesLastModified) {
                            // are the online resources newer than the local ones? Yes -> download latest resources
                            logger.debug("update -> online and remote newer than local (shipped + extracted), {} vs {}",
                                    onlineResourcesLastModified, shippedResourcesLastModified);
                            return downloadLatestResources();
                        } else if (hasShippedResources && shippedResourcesLastModified > extractedResourcesLastModified) {
                            // are the shipped resources newer than the local ones? Yes -> extract shipped resources
                            logger.debug("update -> online and shipped is newer than local, {} vs {}",
                                    shippedResourcesLastModified, extractedResourcesLastModified);
                            return extractShippedResources();
                        } else {
                            // local resources up-to-date
                            logger.debug("update -> online and up-to-date");
                            // In the up-to-date branches listeners are always called. The caller's
                            // notifyListeners flag is passed as onResult's boolean; it does not
                            // decide whether they are called. doOnDispose releases the claim if
                            // the subscriber disposes before termination.
                            return Observable.just(UpdateResult.success()).
                                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                                    doOnTerminate(() -> {
                                        updating.set(false);
                                        notifyListeners(notifyListeners);
                                    }).doOnDispose(() -> updating.set(false));
                        }
                    } else if (hasShippedResources && shippedResourcesLastModified > extractedResourcesLastModified) {
                        logger.debug("update -> online, no app config but not up-to-date");
                        return extractShippedResources();
                    } else {
                        logger.debug("update -> online, no app config and up-to-date");
                        // This branch has no observeOn, so its hooks run on the subscribing
                        // thread, unlike the other up-to-date branches.
                        return Observable.just(UpdateResult.success()).
                                doOnTerminate(() -> {
                                    logger.debug("update -> finished update");
                                    updating.set(false);
                                    notifyListeners(notifyListeners);
                                }).doOnDispose(() -> updating.set(false));
                    }
                } else {
                    if (hasShippedResources && shippedResourcesLastModified > extractedResourcesLastModified) {
                        logger.debug("update -> offline and updates");
                        return extractShippedResources();
                    } else {
                        logger.debug("update -> offline and no updates");
                        return Observable.just(UpdateResult.success()).
                                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                                doOnTerminate(() -> {
                                    logger.debug("update -> finished update");
                                    updating.set(false);
                                    notifyListeners(notifyListeners);
                                }).doOnDispose(() -> updating.set(false));
                    }
                }
            } else {
                logger.debug("update -> already updating");
                return Observable.empty();
            }
        });
    }

    private void notifyListeners(final boolean notifyListeners) {
        // Iterates a separate copy, so listeners added during a callback do not affect this pass;
        // the parameter is passed to onResult unchanged.
        final Iterator<AppResourcesUpdateListener> iterator = new HashSet<>(listeners).iterator();
        while (iterator.hasNext()) {
            final AppResourcesUpdateListener listener = iterator.next();
            listener.onResult(notifyListeners);
        }
    }

    @Override
    public Typeface loadTypeface(final String fontName) {
        // Lookup order is the cache, then the missing-name set, then fonts/<name>.ttf and
        // fonts/<name>.otf in the assets. For example, "Title" tries fonts/Title.ttf, then
        // fonts/Title.otf, and caches the first one that loads.
        if (!fontCache.hasEntry(fontName)) {
            if (!missingFonts.contains(fontName)) {
                final String filename = "fonts".concat(File.separator).concat(fontName);
                Typeface typeface = createTypefaceFromAsset(filename.concat(".ttf"));
                if (typeface == null) {
                    typeface = createTypefaceFromAsset(filename.concat(".otf"));
                }
                if (typeface == null) {
                    // Remembering the miss avoids two failing asset lookups and two warnings on
                    // every later call with the same name.
                    missingFonts.add(fontName);
                    logger.warn("Font '{}' is unavailable", fontName);
                    return null;
                } else {
                    fontCache.putEntry(fontName, typeface);
                }
            }
        }
        return fontCache.getEntry(fontName);
    }

    @Override
    public java.io.File getFile(final String filename) {
        if (filename == null) {
            return null;
        }
        final java.io.File resourcesDir = getResourcesDir();
        // Listed once up front and holding subdirectories only; listFiles returns null when the
        // directory is missing or unreadable, which the country scan checks for.
        final java.io.File[] files = resourcesDir.listFiles(java.io.File::isDirectory);
        final LocaleListCompat supportLocaleList = LocaleListCompat.getAdjustedDefault();
        for (int i = 0, size = supportLocaleList.size(); i < size; i++) {
            final Locale locale = supportLocaleList.get(i);
            // directory with language-country
            final String directory = locale.toString();
            final java.io.File localeFolder = new java.io.File(resourcesDir, directory);
            final java.io.File fileWithCountry = new java.io.File(localeFolder, filename);
            if (fileWithCountry.exists()) {
                return fileWithCountry;
            }
            // directories with only language
            final String lang = locale.getLanguage();
            final java.io.File langFolder = new java.io.File(resourcesDir, lang);
            final java.io.File fileWithLang = new java.io.File(langFolder, filename);
            if (fileWithLang.exists()) {
                return fileWithLang;
            }
            // check for other country-specific dirs
            final Pattern pattern = Pattern.compile(String.format(Locale.ENGLISH, "^%s_.+", lang));
            if (files != null) {
                // File.listFiles has no defined order, so if several country directories of one
                // language hold the file, which one is returned is not fixed.
                for (final java.io.File f : files) {
                    String name = f.getName();
                    java.io.File childFile = new java.io.File(f, filename);
                    if (pattern.matcher(name).matches() && childFile.exists()) {
                        return childFile;
                    }
                }
            }
        }
        // return default file, if exists
        final java.io.File defaultFolder = new java.io.File(resourcesDir, "default");
        final java.io.File defaultFile = new java.io.File(defaultFolder, filename);
        if (defaultFile.exists()) {
            return defaultFile;
        }
        return null;
    }

    @Override
    public Observable<File> downloadFile(String path) {
        // Purely local despite its name: it emits the resolved file and completes, or completes
        // without emitting when getFile finds nothing. The Optional wrapper is needed because
        // RxJava 2 does not accept null from a callable.
        return Observable.fromCallable(() -> Optional.fromNullable(getFile(path)))
                .filter(Optional::isPresent)
                .map(Optional::get);
    }

    private Typeface createTypefaceFromAsset(final String filename) {
        final Typeface typeface;
        try {
            // Typeface.createFromAsset throws a RuntimeException for a missing or unreadable
            // asset; catching it turns the failure into null, so loadTypeface can try the next
            // extension.
            typeface = Typeface.createFromAsset(assets, filename);
        } catch (Exception e) {
            logger.warn("getTypeface error ({}) {}", filename, e.getMessage());
            return null;
        }
        return typeface;
    }

    @Override
    public void setListener(final AppResourcesUpdateListener listener) {
        // Registers another listener; earlier ones stay, and all of them receive every result and
        // error.
        listeners.add(listener);
    }

    @VisibleForTesting
    java.io.File getResourcesDir() {
        final java.io.File filesDir = context.getFilesDir();
        return new java.io.File(filesDir, "resources");
    }

    public boolean hasFile(final String path) {
        return getFile(path) != null;
    }

    private void notifyError(final Exception error) {
        // Like notifyListeners, it walks a copy of the listener set.
        final Iterator<AppResourcesUpdateListener> iterator = new HashSet<>(listeners).iterator();
        while (iterator.hasNext()) {
            final AppResourcesUpdateListener listener = iterator.next();
            listener.onError(error);
        }
    }

    /**
     * Turns one task callback into one emission: both outcomes become onNext followed by
     * onComplete. A failure therefore arrives as an UpdateResult value rather than a stream error,
     * and the doOnNext handlers see it. The boolean passed to onResult is ignored.
     */
    private static class EmitterCallback implements AppResourcesUpdateListener {

        private final io.reactivex.ObservableEmitter<UpdateResult> emitter;

        private EmitterCallback(final io.reactivex.ObservableEmitter<UpdateResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onError(final Exception e) {
            emitter.onNext(UpdateResult.failure(e));
            emitter.onComplete();
        }

        @Override
        public void onResult(final boolean success) {
            emitter.onNext(UpdateResult.success());
            emitter.onComplete();
        }
    }

    /**
     * The last-resort source, used by update and by both fallbacks; it keeps the base onError, so
     * its failures go straight to the listener.
     */
    private static class DefaultResourcesTask extends ResourcesTask {

        private DefaultResourcesTask(final Context context, final AppResourcesUpdateListener listener) {
            super(context, listener);
        }

        @Override
        protected InputStream openStream() throws IOException {
            return context.getAssets().open("default_resources.zip");
        }
    }

    private static class ShippedResourcesTask extends ResourcesTask {

        private ShippedResourcesTask(final Context context, final AppResourcesUpdateListener listener) {
            super(context, listener);
        }

        @Override
        protected InputStream openStream() throws IOException {
            return context.getAssets().open("resources.zip");
        }

        /**
         * Only the default task's outcome reaches the listener; the shipped-zip failure itself is
         * not reported.
         */
        @Override
        protected void onError(final Exception e) {
            // if we have some issue with the shipped resources, extract the default ones
            new DefaultResourcesTask(context, listener).execute();
        }
    }

    private static class RemoteResourcesTask extends ResourcesTask {

        private final AppConfig config;

        private final ApiUriBuilder urlBuilder;

        private RemoteResourcesTask(final Context context, final ApiUriBuilder urlBuilder, final AppConfig config,
                                    final AppResourcesUpdateListener listener) {
            super(context, listener);
            this.urlBuilder = urlBuilder;
            this.config = config;
        }

        @Override
        protected InputStream openStream() throws IOException {
            // A new client is created for each download; execute is synchronous and runs inside
            // the task's call.
            final OkHttpClient client = new OkHttpClient();
            // The URL from the config goes through the ApiUriBuilder before the request is built.
            final Uri rawUrl = urlBuilder.parseUriBuilder(config.getResourcesUrl()).build();
            final Request request = new Request.Builder()
                    .url(rawUrl.toString())
                    .build();
            return client.newCall(request).execute().body().byteStream();
        }

        @Override
        protected void onError(final Exception e) {
            // if we have some issue with the download of the resources, extract the default ones
            new DefaultResourcesTask(context, new AppResourcesUpdateListener() {
                @Override
                public void onError(final Exception error) {
                    listener.onError(error);
                }

                @Override
                public void onResult(final boolean success) {
                    listener.onError(e);
                }
            }).execute();
        }
    }

    /**
     * Shared pipeline: call copies and unpacks, and the task's onResult and onError pass the
     * outcome to the listener. Subclasses supply only openStream and may replace onError.
     */
    private abstract static class ResourcesTask extends CallableAsyncTask<Void, Void> {

        protected final Context context;

        protected final AppResourcesUpdateListener listener;

        ResourcesTask(final Context context, final AppResourcesUpdateListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public final Void call() throws Exception {
            final java.io.File filesDir = context.getFilesDir();
            final java.io.File resourcesZip = new java.io.File(filesDir, "resources.zip");
            final java.io.File tempDir = new java.io.File(filesDir, "resources_temp");
            try {
                try (InputStream inputStream = openStream()) {
                    // Overwrites any earlier copy; try-with-resources closes the stream even if
                    // writing fails.
                    com.google.common.io.Files.asByteSink(resourcesZip).writeFrom(inputStream);
                }
                // Clears leftovers from an interrupted run, so extraction starts empty and mkdirs
                // can succeed, since mkdirs returns false when the directory already exists.
                if (tempDir.exists()) {
                    org.apache.commons.io.FileUtils.deleteDirectory(tempDir);
                }
                if (!tempDir.mkdirs()) {
                    throw new IOException("Could not create temp resourcesDir");
                }
                final net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(resourcesZip);
                zipFile.extractAll(tempDir.getAbsolutePath());
                final java.io.File finalDir = new java.io.File(filesDir, "resources");
                if (finalDir.exists()) {
                    org.apache.commons.io.FileUtils.deleteDirectory(finalDir);
                }
                // Both directories sit directly in filesDir, so the rename moves the whole
                // unpacked tree in one step.
                if (!tempDir.renameTo(finalDir)) {
                    throw new IOException("Could not move new reosurces to final destination");
                }
            } catch (final IOException ioException) {
                throw new Exception("Resources update failed", ioException);
            }
            return null;
        }

        @Override
        protected final void onResult(final Void result) {
            // Always reports true; the boolean carries no outcome of its own.
            listener.onResult(true);
        }

        @Override
        protected void onError(final Exception exception) {
            listener.onError(exception);
        }

        /**
         * Opened inside call and closed there once its bytes are copied.
         */
        protected abstract InputStream openStream() throws IOException;
    }
}
