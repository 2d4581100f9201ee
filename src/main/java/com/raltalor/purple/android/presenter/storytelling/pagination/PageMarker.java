package com.raltalor.purple.android.presenter.storytelling.pagination;

public class PageMarker {

    /**
     * Carries no state; instances are interchangeable.
     */
    public PageMarker() {}
}
