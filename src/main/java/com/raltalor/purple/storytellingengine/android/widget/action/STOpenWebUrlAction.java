package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Opens a web url.
 */
public class STOpenWebUrlAction extends OpenUrlAction {
}
