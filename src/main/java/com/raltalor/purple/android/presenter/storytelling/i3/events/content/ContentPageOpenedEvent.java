/*
 * Builds the PRESENTER_CONTENT_PAGE_OPENED event. PresenterContentEvent adds CONTENT_ID and
 * CONTENT_NAME, then each page key is copied as text from the given Content.
 */
package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.Content;

/**
 * Tracks the opening of a content page.
 */
public class ContentPageOpenedEvent extends PresenterContentEvent {

    public ContentPageOpenedEvent(final String contentId, final String contentName, final Content content) {
        super("PRESENTER_CONTENT_PAGE_OPENED", contentId, contentName);
        // The content must be non-null: getId on null throws before any page key is put.
        putParameter("PAGE_ID", content.getId());
        putParameter("PAGE_ALIAS", content.getAlias());
        putParameter("PAGE_LABEL", content.getPageLabel());
        // String.valueOf stores the numeric index and number as text, e.g. 3 becomes "3".
        putParameter("PAGE_INDEX", String.valueOf(content.getPageIndex()));
        putParameter("PAGE_NUMBER", String.valueOf(content.getPageNumber()));
        putParameter("PAGE_TITLE", BundleUtils.join(content.getTitles()));
        putParameter("PAGE_SECTION", BundleUtils.join(content.getSections()));
    }

}
