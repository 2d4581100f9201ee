/*
 * Resolves a stored publication id against a publication list to restore the last selection. The
 * first publication whose id equals the stored one becomes a PublicationIssues filter built from
 * that list entry. When none matches, for example after the publication has left the catalog, the
 * result is AllIssues whether or not that tab is enabled.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class PublicationByIdMapper<T, R> implements Function {
    public final IssueFilter apply(List<Publication> list) {
        Iterator iterator = list.iterator();

        Object publication;

        while (true) {
            if (iterator.hasNext()) {
                Object obj = iterator.next();

                // Intrinsics.areEqual compares null-safely, so a null stored id would match a
                // publication whose id is null.
                if (Intrinsics.areEqual(((Publication) obj).getId(), publicationId)) {
                    publication = obj;
                    break;
                }
            } else {
                publication = null;
                break;
            }
        }

        Publication matchedPublication = (Publication) publication;

        IssueFilter filter;
        if (matchedPublication != null) {
            String matchedId = matchedPublication.getId();
            filter = new IssueFilter.PublicationIssues(matchedId, matchedPublication);
        } else {
            filter = IssueFilter.AllIssues.INSTANCE;
        }
        return filter;
    }

    @Override
    public Object apply(Object obj) {
        return apply((List<Publication>) obj);
    }

    final String publicationId;

    PublicationByIdMapper(String publicationId) {
        this.publicationId = publicationId;
    }
}
