/*
 * RxJava filter that ignores each item: elements pass only when the config reports a debug build,
 * otherwise all are dropped.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.functions.Predicate;

public class FilterPredicate<T> implements Predicate<T> {

    private final KioskConfig presenter;

    public FilterPredicate(KioskConfig presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean test(T t10) throws Exception {
        return presenter.isDebugBuild();
    }
}
