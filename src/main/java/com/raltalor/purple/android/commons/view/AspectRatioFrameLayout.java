/*
 * Lays out children in a FrameLayout whose own size is computed by an AspectRatioMeasurer from a
 * width-to-height ratio. The ratio is read from XML attributes at construction or set later in
 * code. onMeasure first lets the measurer turn the incoming specs into a width and height, then
 * passes both to FrameLayout as exact sizes. Children are therefore laid out inside that box.
 */
package com.raltalor.purple.android.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.veltelio.carusmusic.resources.StyleableIds;

public class AspectRatioFrameLayout extends FrameLayout {

    private float aspectRatio;
    private AspectRatioMeasurer measurer;

    public AspectRatioFrameLayout(final Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(final Context context, final AttributeSet attrs) {

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.AspectRatioLayout, 0, 0);
        try {
            final int aspectRatioX = a.getInteger(StyleableIds.AspectRatioLayout_aspectRatioX, -1);
            final int aspectRatioY = a.getInteger(StyleableIds.AspectRatioLayout_aspectRatioY, -1);
            // Both attributes must be present and y must be positive, so 16 and 9 give 1.777…. A
            // missing or zero y gives a ratio of 0.
            if (aspectRatioX != -1 && aspectRatioY != -1 && aspectRatioY > 0) {
                aspectRatio = (float) aspectRatioX / (float) aspectRatioY;
            } else {
                aspectRatio = 0f;
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
        measurer = new AspectRatioMeasurer(aspectRatio);

    }

    /**
     * A new measurer replaces the old one. No layout is requested here, so the new ratio takes
     * effect at the next measure pass.
     */
    public void setAspectRatio(final float aspectRatio) {
        this.aspectRatio = aspectRatio;
        measurer = new AspectRatioMeasurer(aspectRatio);
    }

    public void setAspectRatioFromDimensions(final int width, final int height) {
        // For example 1920 by 1080 gives 1.777…. Float division does not throw, so a height of 0
        // yields an infinite or NaN ratio.
        final float aspectRatio = ((float) width / (float) height);
        setAspectRatio(aspectRatio);
    }

    @Override
    protected void onMeasure(final int measureSpecW, final int measureSpecH) {
        // Must run first, so the getters below return sizes for these specs.
        measurer.measure(measureSpecW, measureSpecH);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(measurer.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measurer.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

}
