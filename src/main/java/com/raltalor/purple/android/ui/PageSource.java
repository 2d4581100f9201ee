/*
 * Lookup of AppBootstrap entries by key, plus the full list and the current id.
 */
package com.raltalor.purple.android.ui;

import java.util.List;

public interface PageSource {

    AppBootstrap getPage(final String k);

    String getCurrentId();

    List<AppBootstrap> getPages();

}
