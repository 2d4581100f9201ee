/*
 * A DrawerLayout whose two touch entry points catch any Throwable from the base class. Each logs
 * the message and reports the event as not handled, so touch errors don't propagate to callers.
 */
package com.raltalor.purple.android.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HackyDrawerLayout extends DrawerLayout {

    private static final Logger LOG = LoggerFactory.getLogger(HackyDrawerLayout.class);

    public HackyDrawerLayout(final Context context) {
        super(context);
    }

    public HackyDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean result = false;
        try {
            // Catching Throwable also stops Errors. The result stays false, so a failed event
            // counts as not intercepted.
            result = super.onInterceptTouchEvent(ev);
        } catch (final Throwable t) {
            LOG.warn("Error in onInterceptTouchEvent: {}", t.getMessage());
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (final Throwable t) {
            // Only the message is logged here, not the stack trace.
            LOG.warn("Error in onTouchEvent: {}", t.getMessage());
        }
        return result;
    }

}
