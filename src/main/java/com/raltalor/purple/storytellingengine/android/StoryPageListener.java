/*
 * Single-method callback that receives a StorytellingAction; StorytellingConfig keeps it only
 * through a weak reference.
 */
package com.raltalor.purple.storytellingengine.android;

import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;

public interface StoryPageListener {
    void handleAction(StorytellingAction storytellingAction);
}
