// Stand-in for TwoWayView 1.0 (org.lucasr.twowayview, released only as snapshots; 0.1.4 lacks it): TwoWayLayoutManager.
package org.lucasr.twowayview;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView layout manager that scrolls in one orientation. */
public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * The orientation is fixed once built here; TwoWayView's class also has setOrientation to
     * change it.
     */
    private final Orientation orientation;

    protected TwoWayLayoutManager(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    protected boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }
}
