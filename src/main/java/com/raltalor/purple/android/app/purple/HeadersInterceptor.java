/*
 * OkHttp interceptor that appends the common parameters from the ApiUriBuilder to each outgoing
 * request's URL, as query parameters rather than HTTP headers. It then passes the rewritten
 * request on down the chain.
 */
package com.raltalor.purple.android.app.purple;

import java.io.IOException;
import java.util.Map;

import com.raltalor.purple.android.network.ApiUriBuilder;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    protected final ApiUriBuilder headersProvider;

    public HeadersInterceptor(ApiUriBuilder headersProvider) {
        this.headersProvider = headersProvider;
    }

    // Adds the common parameters to the URL of every request.
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder headersBuilder = request.url().newBuilder();
        // The parameters are read again for every request. addQueryParameter appends rather than
        // replaces, so a key already in the URL ends up appearing twice.
        for (Map.Entry<String, String> header : headersProvider.getCommonParams().entrySet()) {
            headersBuilder.addQueryParameter(header.getKey(), header.getValue());
        }
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(headersBuilder.build());
        return chain.proceed(requestBuilder.build());
    }
}
