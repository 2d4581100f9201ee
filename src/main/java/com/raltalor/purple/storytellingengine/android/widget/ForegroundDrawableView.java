/*
 * Implemented by views that draw a drawable, such as a border, over their content.
 */
package com.raltalor.purple.storytellingengine.android.widget;

import android.graphics.drawable.Drawable;

/**
 * A widget view that draws a drawable over its content, such as its border.
 */
public interface ForegroundDrawableView {

    Drawable getForegroundDrawable();
}
