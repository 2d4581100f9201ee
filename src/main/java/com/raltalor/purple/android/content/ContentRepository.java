package com.raltalor.purple.android.content;

/**
 * The repository of content that a kiosk context hands out through its provider.
 */
public interface ContentRepository {
}
