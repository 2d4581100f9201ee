/*
 * Draws a round progress indicator as two pie shapes: a full background disc and a progress wedge.
 * The wedge is inset on each side by a tenth of the size, starts at the top and sweeps clockwise
 * by the progress fraction. Alpha and color filter changes go to both paints, while the colors and
 * the progress stay as set in the constructor.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CircularProgressDrawable extends Drawable {
    protected final RectF bounds;
    private int backgroundColor;
    protected final Paint backgroundPaint;
    protected final RectF progressBounds;
    private int progressColor;
    protected final Paint progressPaint;
    private float progress;

    public CircularProgressDrawable() {
        this(Color.parseColor("#333333"), Color.parseColor("#777777"), 0.5f);
    }

    public CircularProgressDrawable(int backgroundColor, int progressColor, float progress) {
        this.backgroundPaint = new Paint();
        this.progressPaint = new Paint();
        this.bounds = new RectF();
        this.progressBounds = new RectF();
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        this.progress = progress;
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setAntiAlias(true);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setAntiAlias(true);
    }

    public void draw(Canvas canvas) {
        // Sizes from the canvas rather than from getBounds, using the shorter side so the circle
        // stays round. For a 200×100 canvas, min is 100, the disc fills 0..100 and the wedge
        // rectangle runs 10..90 in the top-left square.
        float min = (float) Math.min(canvas.getWidth(), canvas.getHeight());
        float f = 0.9f * min;
        this.bounds.set(0.0f, 0.0f, min, min);
        this.progressBounds.set(0.1f * min, 0.1f * min, f, f);
        canvas.drawArc(this.bounds, 0.0f, 360.0f, true, this.backgroundPaint);
        // Progress is clamped to 0..1 before scaling: 0.5 sweeps 180 degrees from -90, the top of
        // the circle, 1.7 draws a full circle and -0.2 draws nothing.
        canvas.drawArc(this.progressBounds, -90.0f, 360.0f * Math.max(0.0f, Math.min(this.progress, 1.0f)), true, this.progressPaint);
    }

    @SuppressLint({"Override"})
    public int getAlpha() {
        // Reports only the background paint's alpha; setAlpha keeps both paints equal, so this
        // matches the progress paint as well.
        return this.backgroundPaint.getAlpha();
    }

    public void setAlpha(int alpha) {
        this.backgroundPaint.setAlpha(alpha);
        this.progressPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.backgroundPaint.setColorFilter(colorFilter);
        this.progressPaint.setColorFilter(colorFilter);
    }

    public int getOpacity() {
        // A fixed value, not derived from the current alpha or colors.
        return -3;
    }
}
