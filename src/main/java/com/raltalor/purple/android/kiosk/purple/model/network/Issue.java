/*
 * Holds one issue parsed by Gson from JSON: its id, the id of its publication, and its pages.
 * After parsing, callers can link a local entity Issue with setPublication. That link drives the
 * ordering in compareTo and also takes part in equals and hashCode. The pages are exposed only as
 * a read-only view.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Issue implements Identifiable, Comparable<Issue> {

    @SerializedName("issueId")
    private String issueId;
    @SerializedName("publicationId")
    private String publicationId;
    @SerializedName("pages")
    private List<Page> pages;
    /**
     * Transient, so Gson neither reads nor writes it. It stays null until setPublication is
     * called.
     */
    private transient com.raltalor.purple.android.kiosk.purple.model.entities.Issue publication;

    public Issue() {
        pages = new ArrayList<>();
    }

    /**
     * An issue without a linked entity compares as greater, so it sorts after linked ones. When
     * both are linked, the order is the entity's own compareTo.
     */
    @Override
    public int compareTo(final Issue other) {
        if (publication == null) {
            return 1;
        }
        if (other.getPublication() == null) {
            return -1;
        }
        //noinspection ConstantConditions
        return publication.compareTo(other.getPublication());
    }

    public com.raltalor.purple.android.kiosk.purple.model.entities.Issue getPublication() {
        return publication;
    }

    public String getIssueId() {
        return issueId;
    }

    /**
     * Wraps the list in a read-only view, so callers get UnsupportedOperationException if they try
     * to modify it.
     */
    public List<Page> getPages() {
        return Collections.unmodifiableList(pages);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Issue.class != o.getClass()) {
            return false;
        }
        final Issue issue = (Issue) o;
        // Equality includes the transient publication link, so the same parsed issue compares
        // unequal before and after setPublication is called.
        return (issueId != null ? issueId.equals(issue.issueId) : issue.issueId == null)
                && (publicationId != null ? publicationId.equals(issue.publicationId) : issue.publicationId == null)
                && (pages != null ? pages.equals(issue.pages) : issue.pages == null)
                && (publication != null ? publication.equals(issue.publication) : issue.publication == null);
    }

    /**
     * Returns the same value as getIssueId.
     */
    @Override
    public String getId() {
        return issueId;
    }

    @Override
    public int hashCode() {
        int result = issueId != null ? issueId.hashCode() : 0;
        result = 31 * result + (publicationId != null ? publicationId.hashCode() : 0);
        result = 31 * result + (pages != null ? pages.hashCode() : 0);
        result = 31 * result + (publication != null ? publication.hashCode() : 0);
        return result;
    }

    public void setPublication(final com.raltalor.purple.android.kiosk.purple.model.entities.Issue publication) {
        this.publication = publication;
    }
}
