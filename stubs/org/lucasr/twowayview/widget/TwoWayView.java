// Stand-in for TwoWayView 1.0 (org.lucasr.twowayview, released only as snapshots; 0.1.4 lacks it): TwoWayView, a RecyclerView.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView; its layout manager is set in code. */
public class TwoWayView extends RecyclerView {

    public TwoWayView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's TwoWayView, sets no layout manager from attrs.
     */
    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
