package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

import com.raltalor.purple.android.ui.events.EventListener;

/**
 * Logged once a kiosk issue's storytelling fragment has first been added.
 */
public class IssueContentOpenedEvent extends EventListener {
    public IssueContentOpenedEvent(final String contentId, final String contentName) {
        super("PRESENTER_ISSUE_CONTENT_OPENED");
        addParameter("CONTENT_ID", contentId);
        addParameter("CONTENT_NAME", contentName);
    }
}
