package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

/**
 * Tracks the opening of the preview TOC section of a specific content.
 */
public class ContentPreviewTocOpenedEvent extends PresenterContentEvent {

    public ContentPreviewTocOpenedEvent(final String contentId, final String contentName) {
        // Only the event name tells this apart from the default TOC event; the parameters are the
        // same.
        super("PRESENTER_CONTENT_PREVIEW_TOC_OPENED", contentId, contentName);
    }

}
