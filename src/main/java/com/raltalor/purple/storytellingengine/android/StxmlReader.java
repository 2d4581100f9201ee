/*
 * Parses an STXML stream into a stage widget tree. A DOM parser is set up to leave external
 * entities and external DTDs unloaded, and then the document is parsed. The root tag selects a
 * WidgetReader from DefaultWidgetReaderFactory, and that reader reads the whole tree. Parser
 * configuration, SAX and I/O errors surface as StorytellingException.
 */
package com.raltalor.purple.storytellingengine.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.raltalor.purple.storytellingengine.android.widget.stage.StageWidget;
import com.raltalor.purple.storytellingengine.android.xml.DefaultWidgetReaderFactory;
import com.raltalor.purple.storytellingengine.android.xml.WidgetReaderFactory;
import com.raltalor.purple.storytellingengine.android.xml.reader.WidgetReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class StxmlReader {

    @SuppressWarnings("unused")
    private static final Logger LOGGER = LoggerFactory.getLogger(StxmlReader.class);

    private StxmlReader() {
    }

    public static StageWidget parse(StorytellingEngine engine, InputStream inputStream) throws StorytellingException {

        try {
            WidgetReaderFactory xmlReader = new DefaultWidgetReaderFactory(engine);

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

            // Entity references are not expanded; they stay EntityReference nodes in the parsed document
            documentBuilderFactory.setExpandEntityReferences(false);
            // Not every parser supports these features, so the helper skips unsupported ones and
            // parsing still proceeds.
            setFeatureIfSupported(documentBuilderFactory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(documentBuilderFactory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(documentBuilderFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // Any external entity or DTD the parser still tries to resolve is read as empty input
            // instead of being fetched from its system id.
            documentBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            org.w3c.dom.Document parsedDocument = documentBuilder.parse(inputStream);

            // The document's first child picks the reader, and reading starts with a null parent.
            // The result is cast to StageWidget, so a root read into another widget type throws
            // ClassCastException.
            Node root = parsedDocument.getFirstChild();
            String tag = root.getNodeName();
            WidgetReader reader = xmlReader.getReader(tag);
            return (StageWidget) reader.read(root, null);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new StorytellingException(e);
        }
    }

    /**
     * Logs at debug level instead of failing when the parser rejects a feature.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            LOGGER.debug("XML parser feature not supported: {}", feature);
        }
    }

}
