package com.raltalor.purple.android.kiosk.purple.database;

import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.PromoContent;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * A {@linkplain BiFunction} that attaches the provided {@code model} and the lists received within one emission to the
 * {@code result} optional and emits that optional.
 */
public final class PairCombiner implements BiFunction {

    private final PromoContent model;
    private final com.google.common.base.Optional result;

    public PairCombiner(PromoContent model, com.google.common.base.Optional result) {
        this.model = model;
        this.result = result;
    }

    @Override
    public Object apply(Object a, Object b) throws Exception {
        // The two arguments are cast by position: assets first, then content bundles.
        RoomPublicationDao.attachPromoChildren(model, result, (List<Asset>) a, (List<ContentBundleEntity>) b);
        // Emits the optional given at construction, not a new one, so all emissions share that
        // instance.
        return result;
    }

}
