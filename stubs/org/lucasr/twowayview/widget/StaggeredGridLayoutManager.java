// Stand-in for TwoWayView 1.0 (org.lucasr.twowayview, released only as snapshots; 0.1.4 lacks it): StaggeredGridLayoutManager.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.lucasr.twowayview.TwoWayLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Items in lanes (columns when vertical, rows when horizontal), in adapter order: each item goes
 * where its lanes end first, and spans {@link LayoutParams#span} lanes. Items are placed as far as
 * the view has been scrolled; only those in view are attached.
 */
public class StaggeredGridLayoutManager extends TwoWayLayoutManager {

    private final int laneCount;
    /** Per placed item: left/right = first lane and lane after the last, top/bottom = start and end along the scrolling axis. */
    private final List<Rect> frames = new ArrayList<>();
    private int[] laneEnds;
    /**
     * Only scrolling by a distance moves this offset: no scrollToPosition override exists here, so
     * RecyclerView.LayoutManager's empty default makes a jump to an adapter position do nothing,
     * while TwoWayView's layout managers scroll to that item.
     */
    private int scrollOffset;

    /**
     * This is the only constructor here, and the lane count stays fixed; TwoWayView's class also
     * builds from XML attributes and offers setNumColumns and setNumRows to change the lanes
     * later.
     */
    public StaggeredGridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        super(orientation);
        this.laneCount = Math.max(1, orientation == Orientation.VERTICAL ? numColumns : numRows);
        this.laneEnds = new int[laneCount];
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return isVertical()
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        laneEnds = new int[laneCount];
        if (state.getItemCount() == 0) {
            scrollOffset = 0;
            return;
        }
        placeItemsUntil(recycler, state, scrollOffset + viewportSize());
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxLaneEnd() - viewportSize()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        placeItemsUntil(recycler, state, scrollOffset + delta + viewportSize());
        int newOffset = Math.max(0, Math.min(scrollOffset + delta, maxLaneEnd() - viewportSize()));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return viewportSize();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(maxLaneEnd(), viewportSize());
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return viewportSize();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return Math.max(maxLaneEnd(), viewportSize());
    }

    private int viewportSize() {
        return isVertical()
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int laneSize() {
        int crossSize = isVertical()
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return crossSize / laneCount;
    }

    private int minLaneEnd() {
        int min = Integer.MAX_VALUE;
        for (int end : laneEnds) {
            min = Math.min(min, end);
        }
        return min;
    }

    private int maxLaneEnd() {
        int max = 0;
        for (int end : laneEnds) {
            max = Math.max(max, end);
        }
        return max;
    }

    /** Places the next items until every lane reaches {@code extent} or no item is left. */
    private void placeItemsUntil(RecyclerView.Recycler recycler, RecyclerView.State state, int extent) {
        while (frames.size() < state.getItemCount() && minLaneEnd() < extent) {
            View child = recycler.getViewForPosition(frames.size());
            int span = Math.max(1, Math.min(((LayoutParams) child.getLayoutParams()).span, laneCount));
            int lane = 0;
            int start = Integer.MAX_VALUE;
            for (int first = 0; first + span <= laneCount; first++) {
                int laneStart = 0;
                for (int k = first; k < first + span; k++) {
                    laneStart = Math.max(laneStart, laneEnds[k]);
                }
                if (laneStart < start) {
                    start = laneStart;
                    lane = first;
                }
            }
            int size = measureItem(child, span);
            for (int k = lane; k < lane + span; k++) {
                laneEnds[k] = start + size;
            }
            frames.add(new Rect(lane, start, lane + span, start + size));
            recycler.recycleView(child);
        }
    }

    /** Measures the item across its lanes; returns its size along the scrolling axis, margins included. */
    private int measureItem(View child, int span) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(child, insets);
        int crossSize = laneSize() * span;
        if (isVertical()) {
            int crossUsed = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, crossSize - crossUsed), View.MeasureSpec.EXACTLY),
                    getChildMeasureSpec(getHeight(), getHeightMode(), lp.topMargin + lp.bottomMargin + insets.top + insets.bottom, lp.height, true));
            return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
        }
        int crossUsed = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
        child.measure(getChildMeasureSpec(getWidth(), getWidthMode(), lp.leftMargin + lp.rightMargin + insets.left + insets.right, lp.width, true),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, crossSize - crossUsed), View.MeasureSpec.EXACTLY));
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    /** Attaches and lays out the placed items in view; the others go back to the recycler. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int laneSize = laneSize();
        int viewEnd = scrollOffset + viewportSize();
        for (int position = 0; position < frames.size(); position++) {
            Rect frame = frames.get(position);
            if (frame.bottom <= scrollOffset || frame.top >= viewEnd) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureItem(child, frame.right - frame.left);
            int crossStart = frame.left * laneSize;
            int crossEnd = frame.right * laneSize;
            if (isVertical()) {
                int top = getPaddingTop() + frame.top - scrollOffset;
                layoutDecoratedWithMargins(child, getPaddingLeft() + crossStart, top, getPaddingLeft() + crossEnd, top + frame.height());
            } else {
                int left = getPaddingLeft() + frame.top - scrollOffset;
                layoutDecoratedWithMargins(child, left, getPaddingTop() + crossStart, left + frame.height(), getPaddingTop() + crossEnd);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        /** The number of lanes the item spans. */
        public int span = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
