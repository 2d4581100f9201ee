/*
 * Collects the link's parts through setters and joins them only in build(), which can be called
 * any number of times. Instances come only from Companion.create, which fixes the base url.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the public link to an issue or a page of it:
 * BASE_URL/share/APP_ID/PUBLICATION_ID[/PAGE] with "?test=true" for test releases. Without a base
 * url the link is relative.
 */
public final class Builder {

    public static final Companion Companion = new Companion();

    private final String baseUrl;
    private String appId;
    private String publicationId;
    private String pageIdentifier;
    private boolean testMode;

    private Builder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    public void setPageIdentifier(String pageIdentifier) {
        this.pageIdentifier = pageIdentifier;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String build() {
        // Each non-empty part becomes one path segment, in a fixed order. Empty or null parts are
        // skipped, so without an app id the publication id follows "share" directly. Example: app
        // id "a1", publication "p2", no page and test mode on give share/a1/p2?test=true after the
        // base. appendPath encodes each part, so a "/" inside a part stays within that segment.
        final Uri.Builder builder = Uri.parse(baseUrl != null ? baseUrl : "").buildUpon();
        builder.appendPath("share");
        if (!TextUtils.isEmpty(appId)) {
            builder.appendPath(appId);
        }
        if (!TextUtils.isEmpty(publicationId)) {
            builder.appendPath(publicationId);
        }
        if (!TextUtils.isEmpty(pageIdentifier)) {
            builder.appendPath(pageIdentifier);
        }
        if (testMode) {
            builder.appendQueryParameter("test", "true");
        }
        return builder.build().toString();
    }

    public static final class Companion {

        private Companion() {
        }

        public Builder create(String baseUrl) {
            return new Builder(baseUrl);
        }
    }
}
