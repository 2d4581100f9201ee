package com.raltalor.purple.android.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.percentlayout.widget.PercentRelativeLayout;

import de.veltelio.carusmusic.resources.StyleableIds;

/**
 * A {@link PercentRelativeLayout} which is measured according to the aspect
 * ratio given in its attributes.
 */
public class AspectRatioRelativePercentLayout extends PercentRelativeLayout {

    private float aspectRatio;
    private AspectRatioMeasurer measurer;

    /**
     * Constructor using a context.
     *
     * @param context Context in which the view is created.
     */
    public AspectRatioRelativePercentLayout(final Context context) {
        this(context, null);
    }

    /**
     * Constructor using a context and a set of attributes.
     *
     * @param context Context in which the view is created.
     * @param attrs Attributes providing details about UI of the view.
     */
    public AspectRatioRelativePercentLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor using a context, a set of attributes and a default style.
     *
     * @param context Context in which the view is created.
     * @param attrs Attributes providing details about UI of the view.
     * @param defStyleAttr Default style used to style the view.
     */
    public AspectRatioRelativePercentLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Reads aspectRatioX and aspectRatioY. A valid ratio needs both to be set and Y to be greater
     * than 0, otherwise it is 0.
     */
    private void initFromAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.AspectRatioLayout, 0, 0);
        try {
            final int aspectRatioX = a.getInteger(StyleableIds.AspectRatioLayout_aspectRatioX, -1);
            final int aspectRatioY = a.getInteger(StyleableIds.AspectRatioLayout_aspectRatioY, -1);
            if (aspectRatioX != -1 && aspectRatioY != -1 && aspectRatioY > 0) {
                // For example, X=3 and Y=2 gives a ratio of 1.5.
                aspectRatio = (float) aspectRatioX / (float) aspectRatioY;
            } else {
                aspectRatio = 0f;
            }
        } finally {
            // Recycled in finally so the styled attributes are always released.
            a.recycle();
        }
        measurer = new AspectRatioMeasurer(aspectRatio);
    }

    @Override
    protected void onMeasure(final int measureSpecW, final int measureSpecH) {
        // The ratio-based size is measured first. The parent then receives it as EXACTLY specs, so
        // percent children are sized inside that box.
        measurer.measure(measureSpecW, measureSpecH);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(measurer.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measurer.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

}
