package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Opens a file of the content (a PDF, a video, a page); its url is relative to the content root.
 */
public class STOpenFileAction extends OpenUrlAction {
}
