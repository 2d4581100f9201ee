/*
 * Shows a page with a fixed set of flags: forwardExtras, withMenu and finish are true, while
 * singleTop and withToolbar are false.
 */
package com.raltalor.purple.android.app;

import androidx.annotation.NonNull;

public final class ActivityNavigation {

    public static void showPage(@NonNull final AppActivityView view, @NonNull final String page) {
        view.showPageWithFlags(page, false, true, false, true, true);
    }

}
