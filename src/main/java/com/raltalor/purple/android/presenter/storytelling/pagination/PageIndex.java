package com.raltalor.purple.android.presenter.storytelling.pagination;

public class PageIndex {

    private final int index;

    /**
     * Stores the value as given, with no range check.
     */
    public PageIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
