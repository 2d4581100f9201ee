package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator that sorts the issues by:
 * - Publication date, newest first
 * - Sort index, descending
 * - Publication name
 */
public final class IssueComparator implements Comparator<Issue>, Serializable {

    private static final long serialVersionUID = 1878551230572449804L;

    /**
     * Shared stateless instance; the constructor is private.
     */
    public static final Comparator<Issue> INSTANCE = new IssueComparator();

    private IssueComparator() {
    }

    @Override
    public int compare(Issue issue1, Issue issue2) {
        // compare issues by publication date
        int compare = issue2.getPublicationDate().compareTo(issue1.getPublicationDate());
        // Ties on date fall through to the sort index, then to the publication name.
        if (compare == 0) {
            // for same publication date compare the index.
            compare = Integer.valueOf(issue2.getSortIndex()).compareTo(issue1.getSortIndex());
            // Names compare in ascending order, unlike the two descending keys before them.
            if (compare == 0) {
                // for same index compare by publication name
                compare = issue1.getPublication().getName().compareTo(issue2.getPublication().getName());
            }
        }
        // Zero only when date, index and publication name all match.
        return compare;
    }
}
