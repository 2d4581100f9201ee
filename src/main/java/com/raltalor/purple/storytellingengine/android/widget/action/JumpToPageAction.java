/*
 * Carries the id of the page to show; the id is fixed at construction and may be null.
 */
package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Shows another page (content) of the bundle, by its id.
 */
public class JumpToPageAction extends StorytellingAction {

    private final String pageId;

    public JumpToPageAction(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so subclasses print under their own name.
        return getClass().getSimpleName() + "{pageId='" + pageId + "'}";
    }
}
