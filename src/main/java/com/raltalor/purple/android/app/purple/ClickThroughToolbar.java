package com.raltalor.purple.android.app.purple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * Implementation of a {@link Toolbar} with click through functionality.
 * <p/>
 * This allows interaction with content underneath the toolbar as long as it
 * is in click through mode.
 */
public class ClickThroughToolbar extends Toolbar {

    /**
     * Defaults to true, so a new toolbar passes touches through until setClickThrough(false) is
     * called.
     */
    private boolean clickThrough = true;

    public ClickThroughToolbar(Context context) {
        super(context);
    }

    public ClickThroughToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickThroughToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports the event as not consumed, so it continues to the views
        // underneath the toolbar.
        if (clickThrough) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setClickThrough(boolean clickThrough) {
        this.clickThrough = clickThrough;
    }
}
