/*
 * Classifies content urls by scheme and turns relative urls into paths or file urls under the file
 * cache provider's root. It also fills in the package-name placeholder and reads the "target"
 * parameter of action urls. Scheme checks share schemeOf, which lowercases the scheme, so they do
 * not depend on how the content writes it.
 */
package com.raltalor.purple.storytellingengine.android.util;

import android.net.Uri;
import android.text.TextUtils;

import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import java.io.File;
import java.util.Locale;

/**
 * Helpers for the urls found in content: remote asset urls, local file urls, urls relative to the
 * content root, and action urls that name the app's package or an external target.
 */
public final class UrlUtils {

    /**
     * Placeholder in action urls that stands for the app's own package name.
     */
    private static final String PACKAGE_NAME_PLACEHOLDER = "{{PACKAGE_NAME}}";

    private UrlUtils() {
    }

    /**
     * True for remote urls (http and https); such assets are copied into the file cache before
     * use.
     */
    public static boolean isAssetUrl(String url) {
        final String scheme = schemeOf(url);
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * True for file: urls.
     */
    public static boolean isFileUrl(String url) {
        return "file".equals(schemeOf(url));
    }

    /**
     * Gives null for null or empty input and for urls with no scheme, such as "media/a.pdf".
     */
    private static String schemeOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String scheme = Uri.parse(url).getScheme();
        return scheme != null ? scheme.toLowerCase(Locale.ENGLISH) : null;
    }

    /**
     * Resolves a url relative to the content root of the provider. With {@code fileUrl} the result
     * is a file: url, otherwise an absolute path. Query and fragment are kept on file urls.
     * Example: "media/a.pdf" in root "/data/c1" gives "file:///data/c1/media/a.pdf".
     */
    public static String resolve(FileCacheProvider provider, Uri uri, boolean fileUrl) {
        // With no root, the path is taken on its own, so it is resolved against the process's
        // working directory.
        final File root = provider.getFile();
        // A uri with no path, such as one with only a query, resolves to the root itself.
        final String path = uri.getPath() != null ? uri.getPath() : "";
        // File(parent, child) joins the child under the parent even when the child starts with
        // "/", so "/media/a.pdf" still lands under the root.
        final File file = root != null ? new File(root, path) : new File(path);
        if (!fileUrl) {
            return file.getAbsolutePath();
        }
        // The query and fragment are copied in their encoded form so they are not encoded a second
        // time.
        final Uri.Builder builder = Uri.fromFile(file).buildUpon();
        if (uri.getEncodedQuery() != null) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        if (uri.getEncodedFragment() != null) {
            builder.encodedFragment(uri.getEncodedFragment());
        }
        return builder.build().toString();
    }

    /**
     * Puts the package name in place of the {{PACKAGE_NAME}} placeholder.
     */
    public static String applyPackageName(String url, String packageName) {
        // A null url or package name leaves the url unchanged; otherwise every occurrence of the
        // placeholder is replaced.
        if (url == null || packageName == null) {
            return url;
        }
        return url.replace(PACKAGE_NAME_PLACEHOLDER, packageName);
    }

    /**
     * Returns the target named by the url's "target" parameter when it sends the url to another
     * app ("external"), else null.
     */
    public static String getExternalTarget(Uri url) {
        // Opaque uris such as "mailto:x" are rejected first because Uri.getQueryParameter throws
        // on them.
        if (url == null || url.isOpaque()) {
            return null;
        }
        final String target = url.getQueryParameter("target");
        // The match ignores case and returns the value as written, so "EXTERNAL" comes back as
        // "EXTERNAL"; any other value, or none, gives null.
        return "external".equalsIgnoreCase(target) ? target : null;
    }
}
