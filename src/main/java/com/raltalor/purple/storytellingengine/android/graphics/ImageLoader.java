package com.raltalor.purple.storytellingengine.android.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.raltalor.purple.storytellingengine.android.util.HashUtils;
import com.raltalor.purple.storytellingengine.android.util.NetworkUtils;
import com.raltalor.purple.storytellingengine.android.util.UrlUtils;
import com.raltalor.purple.storytellingengine.android.cache.BitmapCache;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.widget.image.ImageDrawable;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.BufferedSink;
import okio.Okio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads bitmaps for asset urls through a bitmap cache keyed by url and requested size; remote
 * asset urls are first mirrored into the page's file cache and then decoded from that local copy.
 */
public final class ImageLoader {
    private static final Logger logger = LoggerFactory.getLogger(ImageLoader.class);

    private final StorytellingEngine appContainer;

    private final BitmapCache bitmapCache;
    private final Bitmap placeholderBitmap;

    /**
     * Creates an {@code ImageLoader} with a given {@link BitmapCache}
     *
     * @param cache         The BitmapCache
     * @param engineManager engine providing the context and the file cache
     */
    public ImageLoader(BitmapCache cache, StorytellingEngine engineManager) {
        this.appContainer = engineManager;
        bitmapCache = cache;
        // Returned whenever decoding fails or an IOException occurs, so callers always get a
        // non-null bitmap; it is never put into the bitmap cache.
        placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }

    private void checkAssetUrl(String assetUrl) {
        if (assetUrl == null) {
            throw new IllegalArgumentException("assetUrl can not be null");
        }
    }

    /**
     * Returns the cached bitmap if present; otherwise resolves the assetUrl, decodes the bounds,
     * if any required size is provided then the bitmap decoding options are constructed,
     * the bitmap is decoded, scaled if needed and cached
     *
     * @param assetUrl asset url
     * @param width    maximum required width or 0 if same as decoded bitmap size
     * @param height   maximum required height or 0 if same as decoded bitmap size
     * @return {@code Bitmap}
     */
    private Bitmap loadBitmap(String assetUrl, int width, int height) {
        // The key includes width and height, so the same url at two sizes is cached twice, and a
        // failed load is retried on every call.
        Bitmap bitmap = getCachedBitmap(cacheKey(assetUrl, width, height));
        if (bitmap != null) {
            return bitmap;
        }

        Context context = appContainer.getEngineManager().getContext();

        // Asset urls are read from the local cache file named by cacheFileName, so the download
        // has to finish before openStream runs.
        if (UrlUtils.isAssetUrl(assetUrl)) {
            downloadToCache(assetUrl);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = context.getResources().getDisplayMetrics().densityDpi;

        Rect bounds = null;

        // Sampling only applies when both sizes are non-zero; a single non-zero dimension decodes
        // at full size and is not scaled.
        if ((height != 0) && (width != 0)) {
            bounds = readBounds(assetUrl);
            if (bounds != null) {
                configureSampling(options, bounds, height, width);
            }
        }

        // The bounds pass consumed its own stream, so a fresh stream is opened for the real
        // decode.
        try (InputStream inputStream = openStream(assetUrl)) {
            Bitmap temp = BitmapFactory.decodeStream(inputStream, null, options);

            if (temp == null) {
                return placeholderBitmap;
            }

            // Scaling never enlarges: each side is capped at the decoded size. For example, a
            // 400x300 decode requested at 800x200 becomes 400x200, so the aspect ratio is not
            // kept.
            if ((height != 0) && (width != 0) &&
                    ((bounds == null) || (height != bounds.height()) || (width != bounds.width()))) {
                temp = Bitmap.createScaledBitmap(temp, Math.min(width, temp.getWidth()),
                        Math.min(height, temp.getHeight()), true);
            }

            bitmap = temp;

            cacheBitmap(cacheKey(assetUrl, width, height), bitmap);
            return bitmap;
        } catch (IOException e) {
            // Read or open errors are only logged, and the placeholder is returned below.
            logger.error(e.getMessage(), e.toString());
        }

        return placeholderBitmap;
    }

    /**
     * Decodes only the header to get the image size. Returns null on a null uri or an IOException,
     * and the caller then skips sampling.
     */
    private Rect readBounds(String contentUri) {
        if (contentUri == null) {
            logger.debug("contentUri == null");
            return null;
        }
        Rect bounds = null;
        try (InputStream inputStream = openStream(contentUri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inputStream, null, options);
            bounds = new Rect(0, 0, options.outWidth, options.outHeight);
        } catch (IOException e) {
            logger.error(e.getMessage(), e.toString());
        }
        return bounds;
    }

    private Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    private String cacheFileName(String url) {
        // The url is normalised by HttpUrl.get before hashing, and openStream uses the same name, so both
        // must stay in step.
        return String.format("image_%s", HashUtils.hash(HttpUrl.get(url).toString()));
    }

    private InputStream openStream(String assetUrl) throws IOException {
        if (UrlUtils.isAssetUrl(assetUrl)) {
            return new BufferedInputStream(new FileInputStream(new File(
                    getFileCache().getCacheDirectory(), cacheFileName(assetUrl))));
        } else {
            return getFileCache().open(assetUrl);
        }
    }

    /**
     * Synchronously loads a drawable for the given asset url.
     *
     * @param assetUrl the url used to identify the asset
     * @return {@code Drawable}
     */
    public Drawable getDrawable(String assetUrl) {
        return getDrawable(assetUrl, 0, 0);
    }

    private String cacheKey(String assetUrl, int width, int height) {
        return assetUrl + String.format("_w%s_h%s", width, height);
    }

    /**
     * Synchronously loads a drawable for the given asset url.
     *
     * @param assetUrl the url used to identify the asset
     * @param width    maximum required width or 0 if same as decoded bitmap size
     * @param height   maximum required height or 0 if same as decoded bitmap size
     * @return {@code Drawable}
     */
    public Drawable getDrawable(String assetUrl, int width, int height) {
        checkAssetUrl(assetUrl);
        Bitmap bitmap = loadBitmap(assetUrl, width, height);
        Context context = appContainer.getEngineManager().getContext();
        return new ImageDrawable(context.getResources(), bitmap);
    }

    /**
     * RGB_565 drops alpha, so sampled images lose transparency; unsampled decodes keep the default
     * config.
     */
    private void configureSampling(BitmapFactory.Options options, Rect bounds, int height, int width) {
        options.inSampleSize = computeSampleSize(bounds, width, height);
        options.inPreferQualityOverSpeed = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
    }

    /**
     * Get a good default sample size for the loaded asset Bitmap.
     *
     * @param bounds         The bounds of the current asset.
     * @param minSideLength  The required width.
     * @param maxNumOfPixels The required height.
     * @return Return a good default sample size for the current asset.
     */
    private int computeSampleSize(Rect bounds, int minSideLength, int maxNumOfPixels) {
        int initialSize = 1;

        int height = bounds.height();
        int width = bounds.width();

        // Compute maximum sample size (depending upon given constraints).
        if ((height > maxNumOfPixels) || (width > minSideLength)) {
            while (true) {
                height /= 2;
                if (maxNumOfPixels > height) {
                    break;
                }

                width /= 2;
                if (minSideLength > width) {
                    break;
                }

                initialSize++;
            }
        }

        return initialSize;
    }

    /**
     * Add a bitmap to the {@link BitmapCache}.
     *
     * @param assetUrl The cache key used to identify the bitmap.
     * @param bitmap   The decoded bitmap.
     */
    private void cacheBitmap(String assetUrl, Bitmap bitmap) {
        // An existing entry is never overwritten, and null keys or bitmaps are ignored.
        if ((assetUrl != null) && (getCachedBitmap(assetUrl) == null)) {
            if (bitmap != null) {
                bitmapCache.put(assetUrl, bitmap);
            }
        }
    }

    private FileCacheProvider getFileCache() {
        return appContainer.getPage().cacheProvider();
    }

    private void downloadToCache(String assetUrl) {
        FileCacheProvider fileCache = getFileCache();
        File cacheDir;
        try {
            cacheDir = fileCache.getCacheDirectory();
        } catch (IOException e) {
            logger.warn("Could not cache remote file: {}", e);
            return;
        }

        String filename = cacheFileName(assetUrl);
        File cacheFile = new File(cacheDir, filename);

        // When offline, any existing cache file is used as it is; without one, openStream fails
        // and the placeholder is shown.
        if (!NetworkUtils.isOnline(appContainer.getEngineManager().getContext())) {
            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        boolean download = true;
        if (cacheFile.exists()) {
            // Re-download only if the remote file is newer than the cached copy.
            Request.Builder headBuilder = new Request.Builder();
            headBuilder.head();
            headBuilder.cacheControl(okhttp3.CacheControl.FORCE_NETWORK);
            headBuilder.url(assetUrl);
            Request request = headBuilder.build();
            // If the HEAD request fails or has no Last-Modified header, the cached copy is kept.
            download = false;
            try {
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String lastModified = response.header("Last-Modified");
                    if (!TextUtils.isEmpty(lastModified)) {
                        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
                        Date date = fmt.parse(lastModified);
                        if (cacheFile.lastModified() < date.getTime()) {
                            download = true;
                        }
                    }
                }
            } catch (IOException e) {
                logger.warn("Error during HEAD request: {}", e);
            } catch (ParseException e) {
                // An unparsable date forces a full download.
                download = true;
                logger.warn("Could not parse remote modification date, force update");
            }
        }
        if (download) {
            Request.Builder getBuilder = new Request.Builder();
            getBuilder.get();
            getBuilder.url(assetUrl);
            Request request = getBuilder.build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    // A non-successful GET leaves the old cache file untouched.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(cacheFile))) {
                        sink.writeAll(response.body().source());
                    }
                }
            } catch (IOException e) {
                logger.warn("Error during download request: {}", e.getMessage(), e);
                // A partial write would leave a truncated image behind, so the file is removed.
                if (!cacheFile.delete()) {
                    logger.warn("Could not delete cached remote file: {}", cacheFile);
                }
            }
        }
    }
}
