/*
 * Contract for components that can reload their content on request.
 */
package com.raltalor.purple.android.commons.view.webview;

public interface Refreshable {
  void refresh();
}
