/*
 * Orders issues by ascending sort index, exposed through the shared stateless INSTANCE.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares issues by their sort index.
 */
public final class IssueOrderComparator implements Comparator<Issue>, Serializable {

    private static final long serialVersionUID = -746345165286062442L;

    public static final Comparator<Issue> INSTANCE = new IssueOrderComparator();

    private IssueOrderComparator() {
    }

    @Override
    public int compare(Issue issue1, Issue issue2) {
        // compareTo gives a sign-only result without the overflow that subtracting could cause.
        // Indexes 1 and 3 give a negative value, so 1 sorts first.
        return Integer.valueOf(issue1.getSortIndex()).compareTo(issue2.getSortIndex());
    }
}
