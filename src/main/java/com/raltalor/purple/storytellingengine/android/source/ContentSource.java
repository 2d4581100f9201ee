package com.raltalor.purple.storytellingengine.android.source;

/**
 * Where the engine's content comes from. The content files themselves are read through the
 * config's file cache provider.
 */
public interface ContentSource {
}
