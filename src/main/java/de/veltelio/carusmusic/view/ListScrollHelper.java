/*
 * Smoothly scrolls a list so a given position sits at its top, then snaps there exactly with
 * setSelection once the scroll settles. It also finds the child view currently shown for an
 * adapter position.
 */
package de.veltelio.carusmusic.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

public class ListScrollHelper {

    // Scroll to position. Always give a normal scroll listener!
    public static void scrollToPosition(final AbsListView view, final int position, final AbsListView.OnScrollListener scrollListener) {
        View child = getChildAtPosition(view, position);
        // && binds before ||, so it scrolls when the row is off screen, when it is above the top
        // edge, or when it is below the top while the list can still move down. A row below the
        // top at the list's end is left alone.
        if (child==null || child.getTop() > 0 && view.canScrollVertically(1) || child.getTop()<0) {

            // This temporary listener replaces the caller's until the smooth scroll goes idle. The
            // caller's listener is then reinstalled, which is why it must be passed in.
            view.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(final AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        view.setOnScrollListener(scrollListener);
                        // Now go back to our original position.
                        view.post(new Runnable() {
                            public void run() {
                                // Posted so the exact jump runs after the idle callback,
                                // correcting any offset the smooth scroll left.
                                view.setSelection(position);
                            }
                        });
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // empty
                }
            });
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.smoothScrollToPositionFromTop(position,0);
                }
            });
        }
    }

    public static View getChildAtPosition(final AdapterView view, final int position) {
        // Index among the visible children: first visible 5 and position 7 give child 2. Positions
        // off screen give null.
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

}
