/*
 * Combines the kiosk context and fragment hosting with navigation and bar control. Kiosk code can
 * thus drive a screen other than the kiosk activity through one interface.
 */
package com.raltalor.purple.android.kiosk;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.pages.PageEntry;

/**
 * A screen that shows kiosk content outside the kiosk activity (e.g. the issue preview): it opens
 * issues, urls and fragments and controls its own bars.
 */
public interface KioskView extends KioskContextProvider, KioskHost {

    void openIssueContent(String issueId, Integer issueNumber, String tocNodeUrl, Bundle bundle, TransitionType transitionType);

    void openInAppBrowser(String url, boolean toc, boolean bookmarks, boolean share, boolean articlePurchase, boolean isArticle);

    /**
     * Redeclared from KioskHost with the same signature, so implementing KioskView alone covers
     * it.
     */
    @Override
    void openFragment(Fragment fragment);

    void openUrl(String url);

    /**
     * The screen's toolbar, or null when it has none.
     */
    Toolbar getToolbar();

    void setToolbarTitle(String title);

    /**
     * The second flag tells the screen whether the shown issue is downloaded, alongside the logo's
     * visibility.
     */
    void setLogoVisible(boolean visible, boolean isDownloaded);

    void setToolbarScrolling(boolean scrolling);

    void setOverlayActionBar(boolean overlay);

    void showActionBar();

    void hideActionBar();

    void showStatusBar();

    void hideStatusBar();

    void addBookmark(PageEntry pageEntry);
}
