/*
 * OkHttp interceptor that appends the logged-in user's access token to outgoing request URLs.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.text.TextUtils;

import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;

import dagger.Lazy;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the entitlement access token to every request while a user is logged in, as the
 * "accessToken" query parameter the entitlement API also uses. Requests that already carry one
 * keep theirs.
 */
public class TokenAuthInterceptor implements Interceptor {

    /**
     * Lazy resolves the manager on the first request rather than when the interceptor is built.
     */
    private final Lazy<EntitlementManager> entitlementManager;

    public TokenAuthInterceptor(Lazy<EntitlementManager> entitlementManager) {
        this.entitlementManager = entitlementManager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        EntitlementManager manager = entitlementManager.get();
        // A logged-out user yields null here, which the next check treats the same as an empty
        // token.
        String accessToken = manager.isLoggedIn() ? manager.getAccessToken() : null;
        // The request passes through unchanged when there is no token or when its URL already has
        // an accessToken parameter.
        if (TextUtils.isEmpty(accessToken) || request.url().queryParameter("accessToken") != null) {
            return chain.proceed(request);
        }
        // addQueryParameter appends the token after any existing query, so /issues?page=2 becomes
        // /issues?page=2&accessToken=abc.
        HttpUrl url = request.url().newBuilder().addQueryParameter("accessToken", accessToken).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
