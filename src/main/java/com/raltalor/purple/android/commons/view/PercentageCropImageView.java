/*
 * Shows its drawable through a matrix that scales it to cover the content area and shifts it so
 * that the chosen share of the overflow is cut from the start of each axis. The matrix is rebuilt
 * whenever something it depends on changes: the frame size, the drawable or either offset.
 * updateMatrix skips the work while the size or the drawable is unknown, and a later call fills it
 * in.
 */
package com.raltalor.purple.android.commons.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that scales its image to fill the view and crops what does not fit, placing the
 * visible part by a percentage of the overflow on each axis (0.5 centres it, 0 shows the start).
 */
public class PercentageCropImageView extends AppCompatImageView {

    private float cropXCenterOffsetPct = 0.5f;
    private float cropYCenterOffsetPct = 0.5f;

    public PercentageCropImageView(Context context) {
        super(context);
        // The matrix scale type makes the image view use the matrix set in updateMatrix instead of
        // its own scaling.
        setScaleType(ScaleType.MATRIX);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCropXCenterOffsetPct(float cropXCenterOffsetPct) {
        this.cropXCenterOffsetPct = cropXCenterOffsetPct;
        updateMatrix();
    }

    public void setCropYCenterOffsetPct(float cropYCenterOffsetPct) {
        this.cropYCenterOffsetPct = cropYCenterOffsetPct;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // setFrame runs on layout, so the matrix is recomputed with the new width and height.
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        // Example: a 200x100 image in a 100x100 area gives scale max(0.5, 1) = 1, an overflow of
        // 100 horizontally and 0 vertically; with the x offset at 0.5 the image moves 50 to the
        // left, so the middle 100 columns show.
        float scale = Math.max((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        float overflowX = drawableWidth * scale - viewWidth;
        float overflowY = drawableHeight * scale - viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Offsets outside 0 to 1 push the image past its edge and leave part of the area empty.
        matrix.postTranslate(-overflowX * cropXCenterOffsetPct, -overflowY * cropYCenterOffsetPct);
        setImageMatrix(matrix);
    }
}
