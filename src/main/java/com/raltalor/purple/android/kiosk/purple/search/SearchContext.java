/*
 * Immutable pair of an optional publication id and optional issue ids that scopes a search. Either
 * may be null, and equality, hashing and toString are all value-based over both fields.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchContext {
    private final String publicationId;
    private final List<String> issueIds;

    public SearchContext(String publicationId, List<String> issueIds) {
        this.publicationId = publicationId;
        this.issueIds = issueIds;
    }

    public final List<String> issueIds() {
        return issueIds;
    }

    public final String publicationId() {
        return publicationId;
    }

    /**
     * Defaults constructor: bit 1 of the mask replaces publicationId with null and bit 2 replaces
     * issueIds, e.g. mask 3 nulls both, which is what the no-argument constructor passes.
     */
    public SearchContext(String publicationId, List<String> issueIds, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : publicationId, (i & 2) != 0 ? null : issueIds);
    }

    public SearchContext() {
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SearchContext) {
                SearchContext searchContext = (SearchContext) other;
                // Both comparisons are null-safe, so two contexts with both fields null are equal.
                if (!Intrinsics.areEqual((Object) publicationId, (Object) searchContext.publicationId) || !Intrinsics.areEqual(issueIds, searchContext.issueIds)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = publicationId;
        int i = 0;
        // publicationId's hash times 31 plus the list's hash, with 0 for null, matching the fields
        // equals compares.
        int result = ((str != null ? str.hashCode() : 0) * 31) ;
        List<String> list = issueIds;
        if (list != null) {
            i = list.hashCode();
        }
        return result + i;
    }

    @Override
    public String toString() {
        return "SearchContext(publicationId=" + publicationId + ", issueIds=" + issueIds + ")";
    }
}
