/*
 * Classifies and rewrites urls. It sorts schemes into web and local links, maps package-specific
 * purple schemes onto plain purple, and turns purple action urls in text into clickable spans. It
 * also reduces a url to a relative content path and a flat cache file name. cleanUrl is the step
 * that fileNameFor and toFileName build on.
 */
package com.raltalor.purple.android.di.fragmentutil;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.util.Patterns;

import androidx.core.text.util.LinkifyCompat;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers for urls and links.
 */
public final class LinkUtils {

    private static final Pattern ACTION_URL = Pattern.compile("purple(-[\\w.]+)?://\\S+");

    private LinkUtils() {
    }

    public static boolean isValidUrl(String url) {
        // Null gives false, and the whole string must match WEB_URL, not just a part of it.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * http and https urls.
     */
    public static boolean isWebLink(Uri uri) {
        // A null Uri, or a Uri without a scheme, gives a null scheme; equalsIgnoreCase(null) is
        // false, so the method returns false.
        String scheme = uri != null ? uri.getScheme() : null;
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static boolean isWebUrl(Uri uri) {
        return isWebLink(uri);
    }

    /**
     * A plain web link, which the web view loads itself rather than handing it to the action url
     * handling.
     */
    public static boolean isLinkUrl(String url) {
        return url != null && isWebLink(Uri.parse(url));
    }

    /**
     * Local pages and scripts: file, about, data and javascript urls.
     */
    public static boolean isInternalLink(Uri uri) {
        String scheme = uri != null ? uri.getScheme() : null;
        return "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme)
                || "javascript".equalsIgnoreCase(scheme);
    }

    public static String getQueryParameter(Uri uri, String name, String defaultValue) {
        // The uri must not be null; the default is used only when the parameter is absent.
        String value = uri.getQueryParameter(name);
        return value != null ? value : defaultValue;
    }

    public static void appendQueryParameters(Uri.Builder builder, Map<String, String> parameters) {
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // appendQueryParameter adds rather than replaces, in the map's iteration order, so an
            // existing name on the builder ends up present twice.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Makes the app's action urls (purple://...) in the text clickable.
     */
    public static void linkify(Context context, Spannable text) {
        LinkifyCompat.addLinks(text, ACTION_URL, null);
    }

    /**
     * Deep links to this app may use the scheme {@code purple-<package name>}; they are read as
     * {@code purple} links.
     */
    public static Uri resolveForPackage(Uri uri, String packageName) {
        if (("purple-" + packageName).equalsIgnoreCase(uri.getScheme())) {
            return Uri.parse("purple" + uri.toString().substring(uri.getScheme().length()));
        }
        return uri;
    }

    /**
     * The path of a url without query, fragment and leading "./" or "/", for example
     * "./pages/1.jpg?v=2" as "pages/1.jpg".
     */
    public static String cleanUrl(String url) {
        if (url == null) {
            return null;
        }
        String clean = url;
        int end = clean.length();
        int query = clean.indexOf('?');
        if (query >= 0) {
            // The url is cut at whichever of '?' and '#' comes first. For "/a/b.png#x?y" that is
            // '#' at index 8, which leaves "/a/b.png" and then "a/b.png".
            end = Math.min(end, query);
        }
        int fragment = clean.indexOf('#');
        if (fragment >= 0) {
            end = Math.min(end, fragment);
        }
        clean = clean.substring(0, end);
        while (clean.startsWith("./")) {
            clean = clean.substring(2);
        }
        // Runs after the "./" loop, so "/./x" loses only its slash and stays "./x"; an empty url
        // stays empty.
        while (clean.startsWith("/")) {
            clean = clean.substring(1);
        }
        return clean;
    }

    /**
     * The path of a content file that the url names.
     */
    public static String fileNameFor(String url) {
        return cleanUrl(url);
    }

    /**
     * A single file name for a url, as used in the cache directory: its path with '/' as '_'.
     */
    public static String toFileName(String url) {
        // "pages/1.jpg" becomes "pages_1.jpg"; a null url throws NullPointerException, because
        // cleanUrl returns null for it.
        return cleanUrl(url).replace('/', '_');
    }
}
