/*
 * Builds a frame holding a vertical scroll view, which holds the stage layer, centred horizontally
 * and sized to its content. The stage size in stage units and the fit strategy feed onMeasure,
 * which recomputes the scale from the space inside the padding on each pass. Scroll calls and the
 * viewport height are read from or passed to the scroll view directly.
 */
package com.raltalor.purple.storytellingengine.android.widget.stage;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.raltalor.purple.storytellingengine.android.layout.ContentFitStrategy;
import com.raltalor.purple.storytellingengine.android.util.ContentFitStrategies;
import com.raltalor.purple.storytellingengine.android.widget.WidgetLayout;

/**
 * Shows a stage scaled to the view by its content fit strategy, centred horizontally. A stage
 * taller than the view scrolls vertically.
 */
public class StageView extends FrameLayout {

    private final ScrollView scroller;
    private final WidgetLayout stageLayer;
    /**
     * Used until a non-null strategy is set.
     */
    private ContentFitStrategy contentFitStrategy = ContentFitStrategies.WIDTH;
    private float stageWidth;
    private float stageHeight;
    /**
     * The last scale computed in onMeasure; it stays 1.0 until the first measure with a positive
     * width.
     */
    private float scale = 1.0f;

    public StageView(Context context) {
        super(context);
        scroller = new ScrollView(context);
        // Without fill-viewport, a stage shorter than the view keeps its own height instead of
        // being stretched.
        scroller.setFillViewport(false);
        stageLayer = new WidgetLayout(context);
        scroller.addView(stageLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        addView(scroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setStageSize(float width, float height) {
        this.stageWidth = width;
        this.stageHeight = height;
        stageLayer.setFrameSize(width, height);
    }

    public void setContentFitStrategy(ContentFitStrategy contentFitStrategy) {
        if (contentFitStrategy != null) {
            this.contentFitStrategy = contentFitStrategy;
            // A new strategy needs a new measure pass before the scale changes.
            requestLayout();
        }
    }

    public float getScale() {
        return scale;
    }

    /**
     * The layer that holds the scene views.
     */
    public WidgetLayout getStageLayer() {
        return stageLayer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding, such as the padding set by applyRect, is taken off first, so the scale fits the
        // stage into the remaining area.
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // A width of zero or less keeps the previous scale.
        if (width > 0) {
            scale = contentFitStrategy.computeScale(width, height, stageWidth, stageHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getScrollPosition() {
        return scroller.getScrollY();
    }

    public void scrollToPosition(int y, boolean smooth) {
        if (smooth) {
            scroller.smoothScrollTo(0, y);
        } else {
            scroller.scrollTo(0, y);
        }
    }

    /**
     * Height in pixels of the visible part of the stage.
     */
    public int getViewportHeight() {
        // This is the scroll view's height, which is zero until it has been laid out.
        return scroller.getHeight();
    }
}
