package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.search.SearchContext;

/**
 * Component accessor that yields the SearchContext.
 */
public interface KioskComponent {

	/**
	 * The search context of the kiosk screen shown; null where the screen offers no search.
	 */
	default SearchContext getKiosk() {
		return null;
	}

	/**
	 * The kiosk component that nested kiosk screens and views inject themselves from.
	 */
	FragmentComponent getDataComponent();
}
