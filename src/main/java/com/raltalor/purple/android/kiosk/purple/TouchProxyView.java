package com.raltalor.purple.android.kiosk.purple;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.MotionEventCompat;

/**
 * A view that forwards its touches to a target view, falling back to normal handling when none is
 * set or the target does not consume them.
 */
public class TouchProxyView extends View {

    private View targetView;

    public TouchProxyView(Context context) {
        super(context);
    }

    public TouchProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchProxyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchProxyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // proxy touch events if there is targetView set, otherwise handle it
        // like a normal view
        if (targetView != null) {

            // A copy is dispatched so the offset below does not move the original event.
            final MotionEvent proxyEvent = MotionEvent.obtain(e);

            // disallow parent to intercept the following events as soon as this
            // gesture starts (as soon as this view is touched)
            final ViewParent parent = getParent();
            if (parent != null) {
                switch (MotionEventCompat.getActionMasked(proxyEvent)) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps scrolling parents from taking over the gesture from its first
                        // touch until it ends.
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        parent.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
            }

            // adjust event position to position on screen (not relative to the
            // x position of this view)
            int xTargetOffset = getLeft();
            // The x shift by this view's left edge applies only when the target starts further
            // left than this view.
            if (targetView.getLeft() < xTargetOffset) {
                proxyEvent.offsetLocation(xTargetOffset, 0);
            }

            // pass motion event to target view
            if (targetView.dispatchTouchEvent(proxyEvent)) {
                return true;
            }
        }
        // The original, unshifted event is used here.
        return super.dispatchTouchEvent(e);
    }
}
