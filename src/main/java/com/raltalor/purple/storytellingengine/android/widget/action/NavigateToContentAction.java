/*
 * Reuses the page jump with a content id as the page id, so any check for JumpToPageAction also
 * matches this action.
 */
package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Navigation to a content chosen outside the page (from the table of contents). It is a jump to
 * that page, so whoever handles page jumps handles it.
 */
public class NavigateToContentAction extends JumpToPageAction {

    public NavigateToContentAction(String contentId) {
        super(contentId);
    }
}
