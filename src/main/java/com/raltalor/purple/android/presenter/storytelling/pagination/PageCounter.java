package com.raltalor.purple.android.presenter.storytelling.pagination;

public class PageCounter {

    /**
     * The count argument is accepted but not kept.
     */
    public PageCounter(int count) {}

}
