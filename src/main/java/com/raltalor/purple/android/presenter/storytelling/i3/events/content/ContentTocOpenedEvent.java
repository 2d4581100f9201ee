package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

/**
 * Tracks the opening of the default TOC section of a specific content.
 */
public class ContentTocOpenedEvent extends PresenterContentEvent {

    public ContentTocOpenedEvent(final String contentId, final String contentName) {
        // Counterpart of the preview TOC event, with the same parameters under a different name.
        super("PRESENTER_CONTENT_TOC_OPENED", contentId, contentName);
    }

}
