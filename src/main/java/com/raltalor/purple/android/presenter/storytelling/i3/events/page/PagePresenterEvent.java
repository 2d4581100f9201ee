package com.raltalor.purple.android.presenter.storytelling.i3.events.page;

import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.tracking.ScreenViewTrackingEvent;

/**
 * Tracks the display of a specific content page.
 */
public class PagePresenterEvent extends ScreenViewTrackingEvent {

    public PagePresenterEvent(final String contentId, final String contentName, Content content) {
        super("PRESENTER_PAGE");
        // Extends ScreenViewTrackingEvent rather than ActionTrackingEvent, so the content keys are set here by
        // hand. The page keys mirror the content page events.
        putParameter("CONTENT_ID", contentId);
        putParameter("CONTENT_NAME", contentName);
        putParameter("PAGE_ID", content.getId());
        putParameter("PAGE_ALIAS", content.getAlias());
        putParameter("PAGE_LABEL", content.getPageLabel());
        putParameter("PAGE_INDEX", String.valueOf(content.getPageIndex()));
        putParameter("PAGE_NUMBER", String.valueOf(content.getPageNumber()));
        putParameter("PAGE_TITLE", BundleUtils.join(content.getTitles()));
        putParameter("PAGE_SECTION", BundleUtils.join(content.getSections()));
    }

}
