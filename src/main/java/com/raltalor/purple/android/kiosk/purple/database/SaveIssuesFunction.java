/*
 * Combines five RxJava emissions into one save: four lists and a TocSettingsEntity go, with the
 * Publication given at construction, to RoomPublicationDao.saveIssues, and that same Publication
 * is returned.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;

import io.reactivex.functions.Function5;

import java.util.List;

public final class SaveIssuesFunction implements Function5 {
    private final Publication target;

    public SaveIssuesFunction(Publication publication) {
        this.target = publication;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) throws Exception {
        Publication publication = this.target;
        RoomPublicationDao.saveIssues(publication, (List) obj, (List) obj2, (List) obj3, (List) obj4, (TocSettingsEntity) obj5);
        return publication;
    }
}
