package com.raltalor.purple.storytellingengine.android.layout;

/**
 * Decides how large the stage is drawn in its view.
 */
public interface ContentFitStrategy {

    /**
     * The factor from stage units to pixels for a stage of the given size shown in a view of the
     * given size.
     */
    float computeScale(int viewWidth, int viewHeight, float stageWidth, float stageHeight);
}
