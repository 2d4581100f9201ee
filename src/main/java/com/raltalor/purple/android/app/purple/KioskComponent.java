package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.kiosk.purple.search.SearchContext;

/**
 * Component accessor that yields the SearchContext.
 */
public interface KioskComponent {

	SearchContext getKiosk();
}
