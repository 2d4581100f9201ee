/*
 * Static helpers around content bundles. loadContentBundle turns bundle.xml from a ContentStore
 * into a ContentBundle, getNavigation picks the table of contents from it, and localize, with its
 * aliases that behave the same, chooses one text from a map keyed by locale. bundlesEqual compares
 * Android Bundles by content. Nothing here holds state.
 */
package com.raltalor.purple.android.commons.bundle;

import android.os.Bundle;

import com.raltalor.purple.android.content.ContentLoadException;
import com.raltalor.purple.android.content.ContentStore;

import org.simpleframework.xml.core.Persister;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import io.reactivex.Observable;

/**
 * Reading bundles and picking the texts of their pages and navigation entries.
 */
public final class BundleUtils {

    /**
     * The file at the root of a bundle's content that describes it.
     */
    public static final String BUNDLE_FILE = "bundle.xml";

    /**
     * Compared case-sensitively with each navigation's type.
     */
    private static final String TOC_TYPE = "toc";

    private BundleUtils() {
    }

    /**
     * Reads the bundle from the content store when subscribed. Failures arrive as a
     * {@link ContentLoadException} whose cause tells why, a {@link java.io.FileNotFoundException}
     * when the bundle is missing.
     */
    public static Observable<ContentBundle> loadContentBundle(ContentStore contentStore) {
        // fromCallable defers the work, so nothing is read until subscription, and each new
        // subscription opens and parses the file again.
        return Observable.fromCallable(() -> {
            try (InputStream inputStream = contentStore.openFile(BUNDLE_FILE)) {
                // try-with-resources closes the stream whether parsing succeeds or throws.
                // Failures in both opening and parsing are wrapped.
                return new Persister().read(ContentBundle.class, inputStream);
            } catch (Exception e) {
                throw new ContentLoadException(e);
            }
        });
    }

    /**
     * The table of contents of the bundle: its navigation of type "toc", else its first
     * navigation; null when it has none.
     */
    public static Navigation getNavigation(ContentBundle bundle) {
        if (bundle == null || bundle.getNavigations().isEmpty()) {
            return null;
        }
        // Returns the first "toc" in list order: for [menu, toc, toc] the second entry wins, and
        // for [menu, footer] the fallback below returns menu.
        for (Navigation navigation : bundle.getNavigations()) {
            if (TOC_TYPE.equals(navigation.getType())) {
                return navigation;
            }
        }
        return bundle.getNavigations().get(0);
    }

    /**
     * The text for the user's language from texts keyed by locale: the exact locale ("de_AT"),
     * then the language ("de"), then "default", then the first text; null when there is none.
     */
    public static String localize(Map<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return null;
        }
        Locale locale = Locale.getDefault();
        // With default locale de_AT and texts {en: Hello, de: Hallo}, the exact key misses, "de"
        // hits, and "Hallo" is returned. A key mapped to null counts as missing.
        String text = texts.get(locale.toString());
        if (text == null) {
            text = texts.get(locale.getLanguage());
        }
        if (text == null) {
            text = texts.get("default");
        }
        if (text == null) {
            // Takes the first value in the map's iteration order; for the LinkedHashMaps in
            // Content, that is the first entry in the XML.
            text = texts.values().iterator().next();
        }
        return text;
    }

    /**
     * This method and the four after it return exactly what localize returns.
     */
    public static String getLocalized(Map<String, String> texts) {
        return localize(texts);
    }

    public static String getLocalizedTitle(Map<String, String> titles) {
        return localize(titles);
    }

    public static String getDisplayTitle(Map<String, String> titles) {
        return localize(titles);
    }

    public static String getText(Map<String, String> texts) {
        return localize(texts);
    }

    public static String join(Map<String, String> texts) {
        return localize(texts);
    }

    /**
     * Whether two Bundles hold the same keys with equal values, nested Bundles and arrays
     * compared by content.
     */
    public static boolean bundlesEqual(Bundle one, Bundle other) {
        if (one == other) {
            return true;
        }
        // Key sets are compared first, so a key present on only one side fails before any value is
        // looked at.
        if (one == null || other == null || !one.keySet().equals(other.keySet())) {
            return false;
        }
        for (String key : one.keySet()) {
            Object value = one.get(key);
            Object otherValue = other.get(key);
            // Only directly nested Bundles recurse. Everything else, arrays included, goes to
            // Objects.deepEquals, which compares arrays element by element.
            if (value instanceof Bundle && otherValue instanceof Bundle) {
                if (!bundlesEqual((Bundle) value, (Bundle) otherValue)) {
                    return false;
                }
            } else if (!Objects.deepEquals(value, otherValue)) {
                return false;
            }
        }
        return true;
    }
}
