/*
 * Immutable event carrying the issue a user tapped; article view holders post it on the event bus.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

public class IssueSelectedEvent {
    private final Issue issue;

    public IssueSelectedEvent(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return this.issue;
    }
}
