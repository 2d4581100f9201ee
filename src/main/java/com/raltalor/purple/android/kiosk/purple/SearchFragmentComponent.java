/*
 * Component contract for search: the builder takes an issue id and a SearchContext, and build
 * returns a KioskSearchFragmentComponent that can inject a KioskSearchFragment and expose the
 * context.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragment;
import com.raltalor.purple.android.kiosk.purple.search.SearchContext;

public interface SearchFragmentComponent {
    SearchContext getSearchContext();

    void inject(KioskSearchFragment kioskSearchFragment);

    public interface SearchFragmentComponentBuilder {
        KioskSearchFragmentComponent build();

        SearchFragmentComponentBuilder setIssueId(String str);

        SearchFragmentComponentBuilder setSearchContext(SearchContext searchContext);
    }
}
