/*
 * Reports whether a package's id equals the id combined from "Kiosk" and "promoContent". The
 * delete view model uses this to leave that package in place.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;

import kotlin.jvm.internal.Intrinsics;

public final class PromoContentKt
{
    public static final boolean isPromoContent(ContentPackage contentPackage)
    {
        return Intrinsics.areEqual(contentPackage.getId(), ContentIdKt.combineIds("Kiosk", "promoContent"));
    }
}
