package com.raltalor.purple.android.kiosk.purple.database;

import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;

import io.reactivex.h0.c_2;

import java.util.List;

/**
 * A {@linkplain c_2} that attaches the lists received within one emission to the provided {@code summary} and emits
 * that summary.
 */
public final class SummaryCombiner implements c_2 {

    private final PreviewIssue summary;

    public SummaryCombiner(PreviewIssue summary) {
        this.summary = summary;
    }

    @Override
    public Object apply(Object a, Object b) throws Exception {
        // Arguments are cast by position: assets first, then content bundles.
        RoomPublicationDao.attachPreviewChildren(summary, (List<Asset>) a, (List<ContentBundle>) b);
        // The same summary instance is returned for every emission.
        return summary;
    }
}
