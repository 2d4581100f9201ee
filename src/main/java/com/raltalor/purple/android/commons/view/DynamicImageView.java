/*
 * Sizes an image view from its drawable's intrinsic width and height. The arithmetic is left to an
 * AspectRatioMeasurer, and the result is clamped between the view's minimum and maximum sizes. The
 * wrap flag is read once at construction and passed to the measurer on every pass. Without a
 * drawable, measuring falls back to the ImageView with the parent-given sizes forced exact.
 */
package com.raltalor.purple.android.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import de.veltelio.carusmusic.resources.StyleableIds;

/**
 * Image view which measures itself according to the aspect ratio of its drawable.
 */
public class DynamicImageView extends AppCompatImageView {

    private final boolean wrapContent;
    /**
     * onMeasure passes the drawable's ratio on every call, alongside this constructor value.
     */
    private final AspectRatioMeasurer measurer = new AspectRatioMeasurer(1.0f);

    public DynamicImageView(final Context context) {
        this(context, null);
    }

    public DynamicImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DynamicImageView, defStyle, 0);
        // False when the attribute is absent.
        wrapContent = a.getBoolean(StyleableIds.DynamicImageView_wrap, false);

        a.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        final Drawable drawable = getDrawable();
        if (drawable != null) {

            final int drawableWidth = drawable.getIntrinsicWidth();
            final int drawableHeight = drawable.getIntrinsicHeight();
            // For example a 400 by 300 drawable gives 1.333…. A drawable without intrinsic size
            // reports -1 for both sides, giving -1/-1 = 1.
            final float aspectRatio = (float) drawableWidth / (float) drawableHeight;

            measurer.measure(widthMeasureSpec, heightMeasureSpec, aspectRatio, drawableWidth, drawableHeight, wrapContent);

            final int measuredWidth = measurer.getMeasuredWidth();
            final int measuredHeight = measurer.getMeasuredHeight();

            // Each side is first capped at the maximum and then raised to the minimum, so the
            // minimum wins when it exceeds the maximum. For example measured 800, max 600 and min
            // 100 gives 600.
            setMeasuredDimension(Math.max(getMinimumWidth(), Math.min(measuredWidth, getMaxWidth())),
                                 Math.max(getMinimumHeight(), Math.min(measuredHeight, getMaxHeight())));
        } else {
            // getSize ignores the spec mode, so an AT_MOST or UNSPECIFIED size is treated as
            // exact.
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }


    }

}
