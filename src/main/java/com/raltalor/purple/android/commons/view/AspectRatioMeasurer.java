/*
 * Computes a width and height that keep a fixed width-to-height ratio while honouring Android
 * measure specs, and keeps the result for later reads. Callers run one of the measure overloads
 * first and then read getMeasuredWidth and getMeasuredHeight, which throw IllegalStateException
 * until a measure call has stored values. The shorter overloads fall back to the ratio given to
 * the constructor, and turn off the fillParent branch.
 */
package com.raltalor.purple.android.commons.view;

import android.view.View;

public class AspectRatioMeasurer {
    private final float aspectRatio;
    /**
     * Stays null until measure runs, and the getters use that null to detect a read made too
     * early.
     */
    private Integer measuredHeight = null;
    private Integer measuredWidth = null;
    
    public AspectRatioMeasurer(float aspectRatio) {
        super();
        this.aspectRatio = aspectRatio;
    }
    
    // Fits the measured size to the aspect ratio within the given measure specs.
    public void measure(int widthMeasureSpec, int heightMeasureSpec, float aspectRatio, int width, int height, boolean fillParent) {
        // The ratio is width divided by height. An UNSPECIFIED spec becomes Integer.MAX_VALUE, so
        // each Math.min below picks the other bound.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = Integer.MAX_VALUE;
        int widthSize;
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            widthSize = Integer.MAX_VALUE;
        } else {
            widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != View.MeasureSpec.UNSPECIFIED) {
            heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        }
        // When both specs are exact, the ratio is ignored and the spec sizes are used as they are.
        if (heightMode == View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
            measuredHeight = heightSize;
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Example: height EXACTLY 300, width AT_MOST 800, ratio 2 gives width min(800, 600) =
            // 600 and height 300. With width AT_MOST 400 it gives width 400 and height 200, so the
            // height can end up below the exact spec.
            measuredWidth = Math.round(Math.min(widthSize, heightSize * aspectRatio));
            measuredHeight = Math.round(measuredWidth / aspectRatio);
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = Math.round(Math.min(heightSize, widthSize / aspectRatio));
            measuredWidth = Math.round(measuredHeight * aspectRatio);
        } else if (fillParent) {
            // Reached only when neither spec is exact. The width and height arguments cap the box,
            // which then shrinks on one side to fit the ratio. Example: 500 by 500 with ratio 2
            // keeps width 500 and gives height 250.
            measuredWidth = Math.min(width, widthSize);
            measuredHeight = Math.min(height, heightSize);
            if (measuredWidth > measuredHeight * aspectRatio) {
                measuredWidth = Math.round(measuredHeight * aspectRatio);
            } else {
                measuredHeight = Math.round(measuredWidth / aspectRatio);
            }
        } else if (widthSize > heightSize * aspectRatio) {
            measuredHeight = heightSize;
            measuredWidth = Math.round(measuredHeight * aspectRatio);
        } else {
            measuredWidth = widthSize;
            measuredHeight = Math.round(measuredWidth / aspectRatio);
        }
    }
    
    public void measure(int widthMeasureSpec, int heightMeasureSpec, float aspectRatio) {
        // fillParent is false, so the width and height of 1 never reach the size logic.
        measure(widthMeasureSpec, heightMeasureSpec, aspectRatio, 1, 1, false);
    }
    
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the ratio fixed at construction.
        measure(widthMeasureSpec, heightMeasureSpec, aspectRatio);
    }
    
    public int getMeasuredHeight() {
        Integer measuredHeight = this.measuredHeight;
        if (measuredHeight == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return measuredHeight;
    }
    
    public int getMeasuredWidth() {
        Integer measuredWidth = this.measuredWidth;
        if (measuredWidth == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return measuredWidth;
    }
}
