/*
 * Builds the two layered backgrounds for a widget from its style: a shadow layer holding the
 * shadow and rounded fill, and a separate stroke layer holding the outline.
 */
package com.raltalor.purple.storytellingengine.android.graphics;

import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.widget.style.WidgetStyle;

import java.util.ArrayList;

public final class DrawableFactory {

    private DrawableFactory() {
    }

    public static Pair<ShadowLayerDrawable, StrokeLayerDrawable> create(StorytellingEngine engine, WidgetStyle widgetStyle) {
        ShadowDrawable shadow = ShadowDrawable.create(engine, widgetStyle);
        RoundedColorDrawable rounded = RoundedColorDrawable.create(engine, widgetStyle);
        RoundedStrokeDrawable stroke = RoundedStrokeDrawable.create(engine, widgetStyle);

        // RoundedStrokeDrawable.create returns null when the style's min width is zero or less,
        // which leaves the stroke layer empty.
        return Pair.create(new ShadowLayerDrawable(shadow, rounded), new StrokeLayerDrawable(stroke));
    }

    // Returns the given drawables without null entries.
    static Drawable[] toDrawableArray(Drawable... drawables) {
        ArrayList<Drawable> drawableList = new ArrayList(drawables.length);

        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawableList.add(drawable);
            }
        }

        // An all-null input yields an empty array rather than null.
        return drawableList.toArray(new Drawable[drawableList.size()]);
    }
}
