package com.raltalor.purple.android.app.purple.connect.composer;

import android.net.Uri;

import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ResolvedServiceInfo;
import com.raltalor.purple.android.kiosk.purple.model.KioskAPI;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueContent;
import com.raltalor.purple.android.network.TagSocketFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Factory to generate APIs for the Composer Kiosk API
 */
public final class KioskApiFactory {

    /**
     * A stateless singleton; every method works only from its arguments.
     */
    public static final KioskApiFactory INSTANCE = new KioskApiFactory();

    private KioskApiFactory() {
    }

    public final KioskAPI createKioskApi(
        Retrofit.Builder retrofitBuilder,
        ResolvedServiceInfo serviceInfo
    ) {
        HttpUrl endpoint = getEndpoint(serviceInfo);
        // Each call builds a new OkHttpClient. The RxJava2 call adapter lets KioskAPI methods
        // return Rx types.
        KioskAPI kioskApi = retrofitBuilder
            .client((new OkHttpClient.Builder())
                .socketFactory(new TagSocketFactory(null, 1, null))
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(endpoint)
            .build()
            .create(KioskAPI.class);
        return kioskApi;
    }

    public final String getContentUrl(ResolvedServiceInfo serviceInfo, IssueContent issueContent) {
        String contentUrl;
        if (issueContent.getUrl() != null && issueContent.getUrl().length() != 0) {
            Uri contentBundleUri = Uri.parse(issueContent.getUrl());
            if (contentBundleUri.isAbsolute()) {
                contentUrl = contentBundleUri.toString();
            } else {
                // relative content URLs are resolved against the Composer endpoint
                HttpUrl.Builder urlBuilder = getEndpoint(serviceInfo).newBuilder();
                // addPathSegments splits on slashes and replaces the endpoint's empty root
                // segment, so the result has no double slash.
                urlBuilder.addPathSegments(issueContent.getUrl());
                contentUrl = urlBuilder.build().toString();
            }
            return contentUrl;
        } else {
            // no content URL given: use the default bundle file on the endpoint
            HttpUrl.Builder urlBuilder = getEndpoint(serviceInfo).newBuilder();
            urlBuilder.addPathSegments("content.pkar");
            contentUrl = urlBuilder.build().toString();
            return contentUrl;
        }
    }

    private final HttpUrl getEndpoint(ResolvedServiceInfo serviceInfo) {
        // OkHttp rejects an invalid host, or a port outside 1 to 65535, with an
        // IllegalArgumentException when the builder is called.
        HttpUrl.Builder builder = (new HttpUrl.Builder())
            .scheme("http")
            .host(serviceInfo.getHost())
            .port(serviceInfo.getPort());
        return builder.build();
    }
}
