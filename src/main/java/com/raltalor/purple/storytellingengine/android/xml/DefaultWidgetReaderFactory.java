/*
 * Maps each STXML element name to the reader that builds its widget. The four content element
 * kinds share one reader class told apart by kind, and every reader is handed this factory.
 */
package com.raltalor.purple.storytellingengine.android.xml;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.widget.ElementWidget;
import com.raltalor.purple.storytellingengine.android.xml.reader.CustomWidgetReader;
import com.raltalor.purple.storytellingengine.android.xml.reader.ElementReader;
import com.raltalor.purple.storytellingengine.android.xml.reader.SceneReader;
import com.raltalor.purple.storytellingengine.android.xml.reader.StageReader;
import com.raltalor.purple.storytellingengine.android.xml.reader.WidgetReader;

import java.util.HashMap;
import java.util.Map;

/**
 * The readers of the STXML elements: stage, scene, box, text, image, web and custom (handed to the
 * config's custom widget parser).
 */
public final class DefaultWidgetReaderFactory implements WidgetReaderFactory {

    /**
     * Filled once in the constructor and never changed; getReader returns null for any other name.
     */
    private final Map<String, WidgetReader> readers = new HashMap<>();

    public DefaultWidgetReaderFactory(StorytellingEngine engine) {
        readers.put("stage", new StageReader(this));
        readers.put("scene", new SceneReader(this));
        readers.put("box", new ElementReader(this, ElementWidget.Kind.BOX));
        readers.put("text", new ElementReader(this, ElementWidget.Kind.TEXT));
        readers.put("image", new ElementReader(this, ElementWidget.Kind.IMAGE));
        readers.put("web", new ElementReader(this, ElementWidget.Kind.WEB));
        // The custom reader takes the widget parser from the engine's page config when the factory
        // is built.
        readers.put("custom", new CustomWidgetReader(this, engine.getPage().widgetParser()));
    }

    @Override
    public WidgetReader getReader(String tag) {
        return readers.get(tag);
    }
}
