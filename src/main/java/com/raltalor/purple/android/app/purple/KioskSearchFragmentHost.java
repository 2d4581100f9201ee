package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.kiosk.purple.search.SearchContext;

/**
 * A screen that hosts the kiosk search and tells it what to search in.
 */
public interface KioskSearchFragmentHost {

    /**
     * The issues and categories to search in; null searches the whole kiosk.
     */
    SearchContext getSearchContext();
}
