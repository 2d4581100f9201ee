package com.raltalor.purple.android.presenter.storytelling.i3.events.page;

import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.ui.events.TouchListener;

/**
 * Tracks the display of a specific content page.
 */
public class PagePresenterEvent extends TouchListener {

    public PagePresenterEvent(final String contentId, final String contentName, Content content) {
        super("PRESENTER_PAGE");
        // Extends TouchListener rather than EventListener, so the content keys are set here by
        // hand. The page keys mirror the content page events.
        addParameter("CONTENT_ID", contentId);
        addParameter("CONTENT_NAME", contentName);
        addParameter("PAGE_ID", content.getId());
        addParameter("PAGE_ALIAS", content.getAlias());
        addParameter("PAGE_LABEL", content.getPageLabel());
        addParameter("PAGE_INDEX", String.valueOf(content.getPageIndex()));
        addParameter("PAGE_NUMBER", String.valueOf(content.getPageNumber()));
        addParameter("PAGE_TITLE", BundleUtils.join(content.getTitles()));
        addParameter("PAGE_SECTION", BundleUtils.join(content.getSections()));
    }

}
