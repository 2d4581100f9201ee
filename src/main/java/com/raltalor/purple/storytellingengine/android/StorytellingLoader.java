/*
 * Opens an STXML file through the page's cache provider and parses it into a stage widget. The
 * stream is closed afterwards, and parse and I/O failures are rethrown as unchecked
 * RuntimeException.
 */
package com.raltalor.purple.storytellingengine.android;

import com.raltalor.purple.storytellingengine.android.widget.stage.StageWidget;

import java.io.IOException;
import java.io.InputStream;

class StorytellingLoader {

    private final StorytellingEngine engine;
    private final StorytellingConfig page;

    StorytellingLoader(StorytellingEngine engine) {
        this.engine = engine;
        this.page = engine.getPage();
    }

    public StageWidget loadStxml(String fileName) {
        try (InputStream inputStream = page.cacheProvider().open(fileName)) {
            return StxmlReader.parse(engine, inputStream);
        } catch (StorytellingException | IOException e) {
            throw new RuntimeException(e);
        }
    }

}
