/*
 * Tracks PRESENTER_CONTENT_URL_OPENED with the URL plus the same page keys as
 * ContentPageOpenedEvent, all read from the given Content.
 */
package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.Content;

public class ContentUrlOpenedEvent extends PresenterContentEvent {

    /**
     * The url comes first here, before the content id and name, unlike the other content event
     * constructors.
     */
    public ContentUrlOpenedEvent(final String url, final String contentId, final String contentName, Content content) {
        super("PRESENTER_CONTENT_URL_OPENED", contentId, contentName);
        putParameter("URL", url);
        // A null content throws NullPointerException here, after CONTENT_ID, CONTENT_NAME and URL
        // are already put.
        putParameter("PAGE_ID", content.getId());
        putParameter("PAGE_ALIAS", content.getAlias());
        putParameter("PAGE_LABEL", content.getPageLabel());
        putParameter("PAGE_INDEX", String.valueOf(content.getPageIndex()));
        putParameter("PAGE_NUMBER", String.valueOf(content.getPageNumber()));
        putParameter("PAGE_TITLE", BundleUtils.join(content.getTitles()));
        putParameter("PAGE_SECTION", BundleUtils.join(content.getSections()));
    }

}
