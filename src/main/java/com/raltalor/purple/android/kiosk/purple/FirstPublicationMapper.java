/*
 * Picks a default filter from a publication list. The first publication becomes a
 * PublicationIssues filter, and an empty list yields MyIssues. The untyped apply lets the shared
 * instance serve as an RxJava map function when a restored selection falls back to publication
 * tabs.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class FirstPublicationMapper<T, R> implements Function {

    public final IssueFilter apply(List<Publication> list) {
        Publication firstPublication = CollectionsKt.firstOrNull(list);
        IssueFilter issueFilter;
        if (firstPublication != null) {
            String publicationId = firstPublication.getId();
            issueFilter = new IssueFilter.PublicationIssues(publicationId, firstPublication);
        } else {
            issueFilter = IssueFilter.MyIssues.INSTANCE;
        }
        return issueFilter;
    }

    @Override
    public Object apply(Object obj) {
        return apply((List<Publication>) obj);
    }

    public static final FirstPublicationMapper INSTANCE = new FirstPublicationMapper();
}
