package com.raltalor.purple.storytellingengine.android.source;

/**
 * The content source of a config that names none: the content files of the file cache provider.
 */
public class DefaultContentSource implements ContentSource {
}
