package com.raltalor.purple.storytellingengine.android.xml;

import com.raltalor.purple.storytellingengine.android.xml.reader.WidgetReader;

/**
 * Gives the reader for an STXML element name.
 */
public interface WidgetReaderFactory {

    /**
     * Returns null for element names that are not widgets.
     */
    WidgetReader getReader(String tag);
}
