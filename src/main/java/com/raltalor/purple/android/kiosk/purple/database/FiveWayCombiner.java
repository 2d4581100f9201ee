/*
 * Combines one emission of five child queries into a single issue: apply casts its arguments to
 * property, asset, content bundle and thumbnail lists plus an optional table-of-contents setting,
 * passes them with the stored issue to RoomPublicationDao.attachIssueChildren, and returns that
 * stored issue.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.ThumbnailEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;

import io.reactivex.functions.Function5;

import java.util.List;

/**
 * A {@linkplain Function5} that attaches the children received within one emission to the source issue and emits that
 * issue.
 */
public final class FiveWayCombiner implements Function5 {

    private final Issue mSource;

    public FiveWayCombiner(Issue source) {
        mSource = source;
    }

    @Override
    public Object apply(Object a, Object b, Object c, Object d, Object e) throws Exception {
        // The casts are unchecked, so the five sources must emit in this order; an argument that
        // is not a List or Optional fails with ClassCastException.
        RoomPublicationDao.attachIssueChildren(mSource, (List<PropertyEntity>) a, (List<Asset>) b, (List<ContentBundleEntity>) c,
                (List<ThumbnailEntity>) d, (com.google.common.base.Optional<TocSettingsEntity>) e);
        return mSource;
    }
}
