/*
 * Builds one of the simple widget kinds, fixed per reader instance by the kind passed to the
 * constructor, so each kind needs its own ElementReader. Text attributes are read only for the
 * text kind, while src and scale-type are read for every kind.
 */
package com.raltalor.purple.storytellingengine.android.xml.reader;

import com.raltalor.purple.storytellingengine.android.StorytellingException;
import com.raltalor.purple.storytellingengine.android.widget.ElementWidget;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.xml.WidgetReaderFactory;

import org.w3c.dom.Node;

/**
 * Reads &lt;box&gt;, &lt;text&gt; (its text content, color, font-size, text-align, font-family,
 * font-weight="bold", font-style="italic"), &lt;image src="..." scale-type="fit|fill|stretch"&gt;
 * and &lt;web src="..."&gt;.
 */
public class ElementReader extends BaseWidgetReader {

    private final ElementWidget.Kind kind;

    public ElementReader(WidgetReaderFactory factory, ElementWidget.Kind kind) {
        super(factory);
        this.kind = kind;
    }

    @Override
    protected StorytellingWidget createWidget(Node node, StorytellingWidget parent) throws StorytellingException {
        final ElementWidget element = new ElementWidget(kind);
        // Read for every kind and left null when absent; scale-type is stored as given, without
        // checking it against fit, fill or stretch.
        element.setSource(attr(node, "src", null));
        element.setScaleType(attr(node, "scale-type", null));
        if (kind == ElementWidget.Kind.TEXT) {
            // getTextContent joins the text of all descendants, so nested markup is flattened, and
            // the result is trimmed: "  Hello  " becomes Hello.
            element.setText(node.getTextContent() != null ? node.getTextContent().trim() : "");
            element.setTextColor(attr(node, "color", null));
            // The widget's own initial text size is the default when font-size is missing or
            // blank.
            element.setTextSize(floatAttr(node, "font-size", element.getTextSize()));
            element.setTextAlign(attr(node, "text-align", null));
            element.setFontFamily(attr(node, "font-family", null));
            // Only the exact values bold and italic switch these on; font-weight="700" stays
            // regular.
            element.setBold("bold".equals(attr(node, "font-weight", null)));
            element.setItalic("italic".equals(attr(node, "font-style", null)));
        }
        return element;
    }
}
