package com.raltalor.purple.android.kiosk.purple.database;

import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * A {@linkplain BiFunction} that attaches the lists received within one emission to the provided {@code summary} and emits
 * that summary.
 */
public final class SummaryCombiner implements BiFunction {

    private final PreviewIssue summary;

    public SummaryCombiner(PreviewIssue summary) {
        this.summary = summary;
    }

    @Override
    public Object apply(Object a, Object b) throws Exception {
        // Arguments are cast by position: assets first, then content bundles.
        RoomPublicationDao.attachPreviewChildren(summary, (List<Asset>) a, (List<ContentBundleEntity>) b);
        // The same summary instance is returned for every emission.
        return summary;
    }
}
