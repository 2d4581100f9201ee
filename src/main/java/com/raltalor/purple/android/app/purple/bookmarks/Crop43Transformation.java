/*
 * Glide bitmap transformation that crops images narrower than 4:3 down to a 4:3 shape by keeping
 * their top rows, and returns images at least that wide unchanged. It is a singleton whose
 * equality, hash and disk-cache key are all fixed. Glide therefore treats every use as the same
 * transformation and can reuse results it has cached.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class Crop43Transformation extends BitmapTransformation {

    public static final Crop43Transformation INSTANCE = new Crop43Transformation();

    /**
     * UTF-8 bytes of a fixed label, fed into Glide's cache key by updateDiskCacheKey.
     */
    private static final byte[] KEY_BYTES;

    static {
        byte[] bytes = "4:3-crop".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        KEY_BYTES = bytes;
    }

    private Crop43Transformation() {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        Intrinsics.checkNotNullParameter(toTransform, "toTransform");
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // For example, 601x800 gives 0.75, below 4:3, so it is cropped. 800x600 gives exactly
        // 1.3333334 and is returned unchanged.
        float ratio = ((float) width) / ((float) height);
        if (!(ratio < 1.3333334f)) {
            // image is already wide enough, no crop
            return toTransform;
        }

        // crop needed
        float targetRatio = 1.3333334f; // 4:3
        // For the 601-wide image, 601 / 1.3333334 is about 450.75, and the int cast truncates it
        // to 450 rows.
        float targetHeight = ((float) width) / targetRatio;
        // The crop starts at the top-left corner, so the lower part of the image is dropped rather
        // than both ends.
        Bitmap cropped = Bitmap.createBitmap(toTransform, 0, 0, width, (int) targetHeight);
        Intrinsics.checkNotNullExpressionValue(cropped, "Bitmap.createBitmap(toTr\u2026h / targetRatio).toInt())");
        return cropped;
    }

    @Override
    public boolean equals(Object o2) {
        return o2 instanceof Crop43Transformation;
    }

    @Override
    public int hashCode() {
        // A fixed hash stays consistent with equals, which treats all instances as equal.
        return 1872137712;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        // If the crop changes but these bytes do not, Glide may serve cached results made by the
        // old crop.
        messageDigest.update(KEY_BYTES);
    }
}
