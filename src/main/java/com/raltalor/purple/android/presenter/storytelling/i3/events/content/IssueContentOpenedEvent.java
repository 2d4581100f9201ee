package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

import com.raltalor.purple.android.tracking.EventListener;

/**
 * Logged once a kiosk issue's storytelling fragment has first been added.
 */
public class IssueContentOpenedEvent extends EventListener {
    public IssueContentOpenedEvent(final String contentId, final String contentName) {
        super("PRESENTER_ISSUE_CONTENT_OPENED");
        putParameter("CONTENT_ID", contentId);
        putParameter("CONTENT_NAME", contentName);
    }
}
