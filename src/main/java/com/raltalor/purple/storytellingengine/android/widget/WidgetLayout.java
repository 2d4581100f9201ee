/*
 * Sizes and places child views from frames given in stage units, multiplying every frame and text
 * size by the scale of the nearest enclosing stage view. The layout's own size comes from its
 * LayoutParams when it has this class's params, otherwise from setFrameSize. Children carrying the
 * nested LayoutParams are measured exactly to their scaled frame and positioned at their scaled x
 * and y. onMeasure and onLayout each call getScale, so a change of stage scale takes effect on the
 * next layout pass. The foreground drawable gets its bounds in onLayout and is painted after the
 * children in dispatchDraw.
 */
package com.raltalor.purple.storytellingengine.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.raltalor.purple.storytellingengine.android.widget.stage.StageView;

/**
 * Lays out widget views by their frames in stage units, multiplied by the scale of the stage that
 * shows them. Draws an optional foreground (the border) over its children.
 */
public class WidgetLayout extends ViewGroup implements ForegroundDrawableView {

    /**
     * Optional drawable painted over the children; this view is its callback while it is set.
     */
    private Drawable foregroundDrawable;
    /**
     * Fallback size in stage units, zero until setFrameSize is called; read only when this
     * layout's own params are not the nested LayoutParams.
     */
    private float frameWidth;
    private float frameHeight;

    public WidgetLayout(Context context) {
        super(context);
        // Clears the will-not-draw flag so this group is treated as having content of its own to
        // draw, the foreground.
        setWillNotDraw(false);
        // Lets children that animations move, scale or rotate draw outside this layout's bounds.
        setClipChildren(false);
    }

    /**
     * The size in stage units used when this layout is not itself placed by a WidgetLayout.
     */
    public void setFrameSize(float width, float height) {
        this.frameWidth = width;
        this.frameHeight = height;
        // The size is read only in onMeasure, so a new layout pass is needed before it shows.
        requestLayout();
    }

    public void setForegroundDrawable(Drawable drawable) {
        // Detaching the old drawable stops its invalidations from reaching this view.
        if (foregroundDrawable != null) {
            foregroundDrawable.setCallback(null);
        }
        foregroundDrawable = drawable;
        if (drawable != null) {
            // With this view as callback, and verifyDrawable accepting it, the drawable's own
            // invalidations redraw this view.
            drawable.setCallback(this);
        }
        invalidate();
    }

    @Override
    public Drawable getForegroundDrawable() {
        return foregroundDrawable;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Only the current foreground is recognised; a drawable replaced by setForegroundDrawable
        // is rejected from then on.
        return who == foregroundDrawable || super.verifyDrawable(who);
    }

    /**
     * The scale of the stage that shows the view, 1 when the view is not on a stage.
     */
    public static float getScale(View view) {
        // A stage view uses its own scale; any other view starts the search at its parent, and the
        // nearest stage above wins. Example: a text view in a WidgetLayout in a stage of scale 1.5
        // gets 1.5, and a view under no stage gets 1.
        ViewParent parent = view instanceof StageView ? (ViewParent) view : view.getParent();
        while (parent != null) {
            if (parent instanceof StageView) {
                return ((StageView) parent).getScale();
            }
            parent = parent.getParent();
        }
        return 1.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs from the parent are ignored, so the frame alone decides the size.
        // Inside this class, LayoutParams means the nested class, not ViewGroup.LayoutParams.
        final float scale = getScale(this);
        final ViewGroup.LayoutParams params = getLayoutParams();
        final int width;
        final int height;
        if (params instanceof LayoutParams) {
            // Example: width2 200 at scale 1.5 gives round(300.0) = 300 pixels, and 33 at 1.5
            // gives round(49.5) = 50.
            width = Math.round(((LayoutParams) params).width2 * scale);
            height = Math.round(((LayoutParams) params).height2 * scale);
        } else {
            width = Math.round(frameWidth * scale);
            height = Math.round(frameHeight * scale);
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final ViewGroup.LayoutParams childParams = child.getLayoutParams();
            if (childParams instanceof LayoutParams) {
                final LayoutParams lp = (LayoutParams) childParams;
                // Text size is in stage units but set in pixels, so 12 at scale 1.5 becomes 18 px;
                // a zero text size leaves the view's own size alone.
                if (child instanceof TextView && lp.textSize > 0) {
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.textSize * scale);
                }
                child.measure(MeasureSpec.makeMeasureSpec(Math.round(lp.width2 * scale), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(lp.height2 * scale), MeasureSpec.EXACTLY));
            } else {
                // A child without the nested params is measured to fill this layout.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final float scale = getScale(this);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final ViewGroup.LayoutParams childParams = child.getLayoutParams();
            final int left;
            final int top;
            if (childParams instanceof LayoutParams) {
                // Example: x 10 and y 20 at scale 2 put the child's top-left corner at 20, 40
                // inside this layout.
                left = Math.round(((LayoutParams) childParams).x * scale);
                top = Math.round(((LayoutParams) childParams).y * scale);
            } else {
                left = 0;
                top = 0;
            }
            // Children keep the size from onMeasure, which used the same scale, so frame size and
            // position agree.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (foregroundDrawable != null) {
            // Bounds are in local coordinates and cover the whole layout, so the border follows
            // every resize.
            foregroundDrawable.setBounds(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the foreground lies on top of them.
        super.dispatchDraw(canvas);
        if (foregroundDrawable != null) {
            foregroundDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only the nested LayoutParams pass; any others are replaced through generateLayoutParams
        // when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // An empty frame at 0,0, so a child added without params measures 0 by 0 until it gets a
        // frame.
        return new LayoutParams(0, 0, 0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Params of another kind are not converted; the child gets the empty default frame
        // instead.
        return p instanceof LayoutParams ? p : generateDefaultLayoutParams();
    }

    /**
     * A frame in stage units; a positive text size is scaled along with it.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * x, y, width2 and height2 are stage units and fixed once created, so a new frame needs
         * new params.
         */
        public final float x;
        public final float y;
        public final float width2;
        public final float height2;
        /**
         * Mutable; zero or less means onMeasure leaves the child's text size untouched.
         */
        public float textSize;

        public LayoutParams(float x, float y, float width, float height) {
            // The inherited width and height are set to MATCH_PARENT, but WidgetLayout never reads
            // them; the frame lives in width2 and height2.
            super(MATCH_PARENT, MATCH_PARENT);
            this.x = x;
            this.y = y;
            this.width2 = width;
            this.height2 = height;
        }

        public static LayoutParams of(StorytellingWidget widget) {
            // Copies the widget's frame as it is now; textSize stays zero and later changes to the
            // widget are not followed.
            return new LayoutParams(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight());
        }
    }
}
