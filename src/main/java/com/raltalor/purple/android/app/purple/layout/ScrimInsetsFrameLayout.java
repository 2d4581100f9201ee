/*
 * Thin subclass of the material ScrimInsetsFrameLayout that adds two switches for the scrim over
 * the top inset.
 */
package com.raltalor.purple.android.app.purple.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Frame layout that draws a scrim behind the system bar insets (the material one), and lets the
 * app menu screens switch the status bar scrim off and on.
 */
public class ScrimInsetsFrameLayout extends com.google.android.material.internal.ScrimInsetsFrameLayout {

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideScrim() {
        setDrawTopInsetForeground(false);
        // Without invalidate, the changed flag would only take effect at the next redraw that the
        // view gets for some other reason.
        invalidate();
    }

    public void showScrim() {
        setDrawTopInsetForeground(true);
        invalidate();
    }
}
