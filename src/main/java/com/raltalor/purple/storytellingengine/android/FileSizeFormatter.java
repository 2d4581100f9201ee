package com.raltalor.purple.storytellingengine.android;

/**
 * The formatter a config carries for file sizes shown by the content.
 */
public class FileSizeFormatter {
}
