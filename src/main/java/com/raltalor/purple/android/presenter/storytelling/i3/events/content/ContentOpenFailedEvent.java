package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

/**
 * Tracks the failure of fetching and opening of a specific content.
 */
public class ContentOpenFailedEvent extends PresenterContentEvent {

    public ContentOpenFailedEvent(final String contentId, final String contentName) {
        // Fires when fetching or opening fails; it adds nothing beyond the shared content keys.
        super("PRESENTER_CONTENT_OPEN_FAILED", contentId, contentName);
    }

}
