/*
 * Tracks PRESENTER_ISSUE_CONTENT_OPENED with the content id and name; KioskContentFragment sends
 * it when it adds the storytelling child fragment.
 */
package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

import com.raltalor.purple.android.tracking.ActionTrackingEvent;

public class IssueContentOpenedEvent extends ActionTrackingEvent {
    public IssueContentOpenedEvent(final String contentId, final String contentName) {
        super("PRESENTER_ISSUE_CONTENT_OPENED");
        putParameter("CONTENT_ID", contentId);
        putParameter("CONTENT_NAME", contentName);
    }
}
