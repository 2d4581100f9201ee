/*
 * Paints a solid color with rounded corners, inset by half a stroke width. It draws the color into
 * an offscreen bitmap cached per canvas size, erases everything outside a rounded rectangle using
 * a cached alpha-only mask, and copies the result onto the target canvas. The factory reads
 * radius, stroke width and color from a widget style. setScale rescales the radius and inset and
 * drops both caches so the next draw rebuilds them. A radius of zero or less, or a canvas larger
 * than the engine's texture size limit, gets a plain unrounded fill.
 */
package com.raltalor.purple.storytellingengine.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raltalor.purple.storytellingengine.android.EngineManager;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.util.ColorParser;
import com.raltalor.purple.storytellingengine.android.widget.style.WidgetStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoundedColorDrawable extends ColorDrawable {

    private static final Logger LOG = LoggerFactory.getLogger(RoundedColorDrawable.class);

    /**
     * Shared by every instance; it copies the finished offscreen bitmap onto the target canvas.
     */
    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also shared by all instances; its CLEAR transfer mode zeroes destination pixels wherever the
     * mask is drawn.
     */
    private static final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    static {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private final float strokeWidth;

    private int cornerRadius;
    private Bitmap maskBitmap;
    /**
     * Multiplies both the corner radius and the stroke inset when the mask is built; starts at 1.
     */
    private float scale = 1.f;
    /**
     * Reused across draws while the canvas size stays the same; drawCanvas is the canvas that
     * renders into it.
     */
    private Bitmap drawBitmap;
    private Canvas drawCanvas;

    private RoundedColorDrawable(final int color, final int cornerRadius, float strokeWidth) {
        super(color);
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
    }

    /**
     * The style's width becomes the corner radius, its min width the stroke width and its title
     * the color string; a null or empty title leaves the color at 0, which is fully transparent.
     */
    public static RoundedColorDrawable create(@NonNull final StorytellingEngine storytellingEngine, @NonNull final WidgetStyle style) {
        final int cornerRadius = style.getWidth();
        final float strokeWidth = style.getMinWidth();
        final String color = style.getTitle();
        int parsedColor = 0;
        if (!TextUtils.isEmpty(color)) {
            parsedColor = ColorParser.parseColor(color);
        }
        return new RoundedColorDrawable(parsedColor, cornerRadius, strokeWidth);
    }

    private void clearDrawCache() {
        drawBitmap = null;
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        final int textureLimit = EngineManager.getTextureSizeLimit();
        // Canvas-sized offscreen bitmaps are only allocated when both sides fit within the texture
        // limit.
        final boolean drawLimitValid = canvas.getWidth() <= textureLimit && canvas.getHeight() <= textureLimit;
        if (cornerRadius > 0 && drawLimitValid) {
            if (drawBitmap == null ||
                drawBitmap.getWidth() != canvas.getWidth() ||
                drawBitmap.getHeight() != canvas.getHeight()) {
                drawBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                drawCanvas = new Canvas(drawBitmap);
            }
            // The reused bitmap still holds the previous frame, so it is wiped before the color is
            // drawn again.
            drawBitmap.eraseColor(Color.TRANSPARENT);
            super.draw(drawCanvas);
            if (maskBitmap == null ||
                maskBitmap.getWidth() != canvas.getWidth() ||
                maskBitmap.getHeight() != canvas.getHeight()) {
                maskBitmap = createMaskBitmap(canvas.getWidth(), canvas.getHeight());
            }
            // The mask is opaque outside the rounded rectangle, so this pass erases the corners
            // and the inset band from the colored bitmap.
            drawCanvas.drawBitmap(maskBitmap, 0, 0, clearPaint);
            canvas.drawBitmap(drawBitmap, 0, 0, bitmapPaint);
        } else {
            super.draw(canvas);
        }
    }

    private Bitmap createMaskBitmap(final int width,
                                    final int height) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(xfermode);
        // Example: strokeWidth 4 at scale 2 gives an inset of 4, so a 100x60 mask keeps the area
        // from 4 to 96 by 4 to 56, rounded with radius 8 × 2 = 16.
        final float inset = strokeWidth * scale / 2;
        final RectF dest = new RectF(0 + inset, 0 + inset, width - inset, height - inset);
        final float radius = cornerRadius * scale;
        canvas.drawRoundRect(dest, radius, radius, paint);
        return bitmap;
    }

    private void clearMask() {
        maskBitmap = null;
    }

    public void setScale(final float scale) {
        // Changes of 0.01 or less are ignored, so going from 1.0 to 1.005 keeps the cached
        // bitmaps.
        if (Math.abs(this.scale - scale) > 0.01f) {
            this.scale = scale;
            // With the mask dropped, createMaskBitmap runs again with the new scale on the next
            // draw.
            clearMask();
            clearDrawCache();
            invalidateSelf();
        }
    }
}
