/*
 * Issue list view that adds position queries to the recycler view and changes how upward
 * scrollability is reported. Both position queries depend on a LinearLayoutManager and return a
 * fixed fallback for any other layout manager or none.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.commons.view.HackyRecyclerView;

public class KioskIssuesRecyclerView extends HackyRecyclerView {

    public KioskIssuesRecyclerView(Context context) {
        this(context, null);
    }

    public KioskIssuesRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KioskIssuesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter position of the first at least partly visible item, or NO_POSITION (-1) when the
     * layout manager is not linear.
     */
    public int getFirstVisibleItemPosition() {
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * True only when item 0 is completely on screen. An empty list yields NO_POSITION, so the
     * result is false.
     */
    public boolean isFirstItemFullyVisible() {
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            return firstCompletelyVisibleItemPosition == 0;
        }
        return false;
    }

    // Upwards, also report scrollable while the first child is partly above the top edge
    @Override
    public boolean canScrollVertically(int direction) {
        // Direction 0 also takes this branch, not only negative (upward) values.
        if (direction < 1) {
            final boolean originalResult = super.canScrollVertically(direction);
            final View child = getChildAt(0);
            final boolean isChildTooHigh;
            // Example: the first laid-out child has top -12, so this returns true even if the base
            // check says false. With no children, the base result is used alone.
            if (child != null && child.getTop() < 0) {
                isChildTooHigh = true;
            } else {
                isChildTooHigh = false;
            }
            return originalResult || isChildTooHigh;
        } else {
            // Downward scrolling keeps the standard behaviour.
            return super.canScrollVertically(direction);
        }
    }
}
