/*
 * Draws a divider drawable below each child currently attached to the RecyclerView, spanning the
 * width inside the list's left and right padding.
 */
package com.raltalor.purple.android.presenter.storytelling.toc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.veltelio.carusmusic.resources.DrawableIds;

class TocDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    TocDividerDecoration(final Context context) {
        // Loaded once and reused for every child by moving its bounds.
        divider = ContextCompat.getDrawable(context, DrawableIds.divider_toc);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // For a child ending at 200 with bottom margin 4 and a 1-pixel drawable, the divider
            // covers 204 to 205.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
