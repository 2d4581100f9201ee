/*
 * Wraps a bitmap as a drawable with bitmap filtering turned on, so the image is smoothed rather
 * than blocky when drawn at another size.
 */
package com.raltalor.purple.storytellingengine.android.widget.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable of a content image, filtered when scaled.
 */
public class ImageDrawable extends BitmapDrawable {

    public ImageDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        setFilterBitmap(true);
    }
}
