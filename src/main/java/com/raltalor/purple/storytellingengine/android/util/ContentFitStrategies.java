/*
 * Maps the view size and the stage size to one scale factor, and picks a strategy by name. Each
 * strategy returns 1 when the stage has no positive size, so a missing stage size never divides by
 * zero.
 */
package com.raltalor.purple.storytellingengine.android.util;

import com.raltalor.purple.storytellingengine.android.layout.ContentFitStrategy;

import java.util.Locale;

/**
 * The content fit strategies by name: "width" fills the width and scrolls vertically, "fit" shows
 * the whole stage, "fill" fills the view and crops. Unknown names give "width".
 */
public final class ContentFitStrategies {

    /**
     * Only the widths count. A 1000-wide view and a 500-wide stage give 2.0 whatever the heights.
     */
    public static final ContentFitStrategy WIDTH = (viewWidth, viewHeight, stageWidth, stageHeight) ->
            stageWidth > 0 ? viewWidth / stageWidth : 1.0f;

    public static final ContentFitStrategy FIT = (viewWidth, viewHeight, stageWidth, stageHeight) -> {
        if (stageWidth <= 0 || stageHeight <= 0) {
            return 1.0f;
        }
        // The smaller ratio keeps the whole stage inside the view. A 1000x2000 view and a 500x500
        // stage give min(2, 4) = 2.
        return Math.min(viewWidth / stageWidth, viewHeight / stageHeight);
    };

    public static final ContentFitStrategy FILL = (viewWidth, viewHeight, stageWidth, stageHeight) -> {
        if (stageWidth <= 0 || stageHeight <= 0) {
            return 1.0f;
        }
        // The larger ratio covers the view and crops the rest. The same sizes give max(2, 4) = 4.
        return Math.max(viewWidth / stageWidth, viewHeight / stageHeight);
    };

    private ContentFitStrategies() {
    }

    /**
     * The name is trimmed and lowercased, so " Fit " gives FIT; null, blank and unknown names all
     * fall through to WIDTH.
     */
    public static ContentFitStrategy fromName(String name) {
        if (name != null) {
            switch (name.trim().toLowerCase(Locale.ENGLISH)) {
                case "fit":
                    return FIT;
                case "fill":
                    return FILL;
                default:
                    break;
            }
        }
        return WIDTH;
    }
}
