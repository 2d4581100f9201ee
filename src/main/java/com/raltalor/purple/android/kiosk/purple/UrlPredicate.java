/*
 * Shared, stateless RxJava predicate that passes a string only when LinkUtils.isValidUrl accepts
 * it.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.di.fragmentutil.LinkUtils;

import io.reactivex.functions.Predicate;

public final class UrlPredicate implements Predicate<String> {

    /**
     * With the constructor private, this shared object is the only instance code can create, and
     * it holds no state.
     */
    public static final UrlPredicate INSTANCE = new UrlPredicate();

    private UrlPredicate() {
    }

    @Override
    public boolean test(String url) {
        return LinkUtils.isValidUrl(url);
    }
}
