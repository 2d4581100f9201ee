/*
 * Turns URLs into Uri builders tagged with query parameters that describe the app and device:
 * platform, device id, model, locale, preview flag, app id, OS version, app version and smallest
 * screen width. Constructor values are fixed, while the device id, locale and screen width are
 * read afresh on each getCommonParams call.
 */
package com.raltalor.purple.android.network;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.raltalor.purple.android.app.config.ReleaseMode;
import com.raltalor.purple.android.app.NamedInitializer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class ApiUriBuilder {

    private final String appId;

    private final String appVersion;

    private final Context context;

    private final NamedInitializer deviceIdProvider;

    private final String platform;

    private final ReleaseMode releaseMode;

    static {
        LoggerFactory.getLogger(ApiUriBuilder.class);
    }

    public ApiUriBuilder(Context context, String appId, String platform, ReleaseMode releaseMode, String appVersion, NamedInitializer deviceIdProvider) {
        this.context = context;
        this.appId = appId;
        this.platform = platform;
        this.releaseMode = releaseMode;
        this.appVersion = appVersion;
        this.deviceIdProvider = deviceIdProvider;
    }

    public static String localeTag() {
        return Locale.getDefault().toString();
    }

    public static String deviceModel() {
        return Build.MODEL;
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    private boolean isPreview() {
        return releaseMode == ReleaseMode.TEST;
    }

    public Uri.Builder parseUriBuilder(String url) {
        // Empty or null input gives a blank builder with no common parameters added.
        if (TextUtils.isEmpty(url)) {
            return new Uri.Builder();
        }
        return toUriBuilder(Uri.parse(url));
    }

    public Uri.Builder toUriBuilder(Uri uri) {
        Uri.Builder uriBuilder = uri.buildUpon();
        appendCommonParams(uriBuilder);
        return uriBuilder;
    }

    public Uri.Builder appendCommonParams(Uri.Builder builder) {
        // appendQueryParameter adds rather than replaces, so a URL that already has one of these
        // keys ends up with it twice; HashMap iteration also leaves the parameter order
        // unspecified.
        for (Map.Entry<String, String> item : getCommonParams().entrySet()) {
            builder.appendQueryParameter(item.getKey(), item.getValue());
        }
        return builder;
    }

    public Map<String, String> getCommonParams() {
        Map<String, String> builder = new HashMap<>();
        builder.put("platform", platform);
        builder.put("deviceId", deviceIdProvider.getName());
        builder.put("model", deviceModel());
        builder.put("locale", localeTag());
        // Only ReleaseMode.TEST gives "true"; any other mode, null included, gives "false".
        builder.put("preview", String.valueOf(isPreview()));
        builder.put("appId", appId);
        builder.put("os", osVersion());
        builder.put("version", appVersion);
        // Read from the current configuration, so it matches the resources at call time.
        builder.put("smallestScreenWidthDp", String.valueOf(context.getResources().getConfiguration().smallestScreenWidthDp));
        return builder;
    }
}
