package com.raltalor.purple.android.presenter.storytelling.i3.events.page;

import com.raltalor.purple.android.ui.events.TouchListener;

public class ContentTocEvent extends TouchListener {
    public ContentTocEvent(final String contentId, final String contentName) {
        // A touch-type TOC event that carries only the content id and name.
        super("PRESENTER_CONTENT_TOC");
        addParameter("CONTENT_ID", contentId);
        addParameter("CONTENT_NAME", contentName);
    }
}
