/*
 * Extracts the publication list from a catalog as the first step of publications(); one shared
 * instance is used, and the untyped apply adapts it to RxJava's Function.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import io.reactivex.functions.Function;

import java.util.List;

final class PublicationsMapper<T, R> implements Function {

    public final List<Publication> apply(Catalog kiosk) {
        return kiosk.getPublications();
    }

    @Override
    public Object apply(Object obj) {
        return apply((Catalog) obj);
    }

    public static final PublicationsMapper INSTANCE = new PublicationsMapper();
}
