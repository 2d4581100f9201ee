/*
 * Operations an activity exposes for showing fragments, dialogs, screens and pages, and for
 * controlling its toolbar, logo, action bar and status bar. FragmentActionBarUpdater drives the
 * bar and logo methods from an ActionBarConfig. ActivityNavigation calls showPageWithFlags.
 */
package com.raltalor.purple.android.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.pages.PageEntry;

public interface AppActivityView {

    void showFragment(@NonNull Fragment fragment);

    void showDialog(@NonNull PageEntry pageEntry);

    void showScreen(@NonNull String page);

    void showPageWithOptions(@NonNull String page, Integer entryId, String hash, @NonNull Bundle extras, TransitionType transitionType);

    void showPageWithFlags(@NonNull String page, boolean singleTop, boolean forwardExtras, boolean withToolbar, boolean withMenu, boolean finish);

    /**
     * FragmentActionBarUpdater passes the negation of ActionBarConfig.getCenteredLogo as
     * alignLeft.
     */
    void setLogoVisible(boolean visible, boolean alignLeft);

    void setToolbarTitle(String title);

    void setOverlayActionBar(boolean overlay);

    void hideActionBar();

    void setToolbarScrolling(boolean enabled);

    void hideStatusBar();

    Toolbar getToolbar();

    void showActionBar();

    void showStatusBar();
}
