/*
 * Turns each catalog into a PromoStatus carrying its promo content, with visibility always true;
 * the untyped apply lets the shared instance serve as an RxJava map function in promoStatus.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;

import io.reactivex.functions.Function;

final class PromoStatusMapper<T, R> implements Function {
    public static final PromoStatusMapper INSTANCE = new PromoStatusMapper();

    public final KioskFragmentViewModel.PromoStatus apply(Catalog kiosk) {
        return new KioskFragmentViewModel.PromoStatus(kiosk.getPromoContent(), true);
    }

    @Override
    public Object apply(Object obj) {
        return apply((Catalog) obj);
    }
}
