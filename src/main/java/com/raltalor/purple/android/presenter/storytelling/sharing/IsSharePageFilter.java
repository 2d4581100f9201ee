/*
 * Shared, stateless predicate that passes only SharePages whose isSelected() is true. The share
 * button's stream uses it before building share text.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class IsSharePageFilter<T> implements Predicate<SharePage> {
    public static final IsSharePageFilter INSTANCE = new IsSharePageFilter();

    IsSharePageFilter() {
    }

    @Override
    public final boolean test(SharePage multiSharePage) {
        Intrinsics.checkParameterIsNotNull(multiSharePage, "it");
        return multiSharePage.isSelected();
    }
}
