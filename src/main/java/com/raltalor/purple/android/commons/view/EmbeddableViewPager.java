/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled. While switched off it
 * neither intercepts nor consumes touch events, leaving them to children or parents. It also
 * reduces the widths passed to ViewPager's size handling by the page margin.
 */
package com.raltalor.purple.android.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmbeddableViewPager extends ViewPager {

    private static final Logger LOG = LoggerFactory.getLogger(EmbeddableViewPager.class);
    private boolean pagingEnabled = true;

    public EmbeddableViewPager(final Context context) {
        this(context, null);
    }

    public EmbeddableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // An IllegalArgumentException from ViewPager's interception is swallowed and reported as
        // not intercepting.
        boolean result = false;
        try {
            if (pagingEnabled) {
                result = super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException e) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // For example w 1080 with a margin of 40 reaches ViewPager as 1040; heights pass through
        // unchanged.
        super.onSizeChanged(w - getPageMargin(), h, oldw - getPageMargin(), oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = false;
        // While paging is disabled, false tells the framework this view did not consume the event.
        if (pagingEnabled) {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setPagingEnabled(final boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

}
