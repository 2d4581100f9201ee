package com.raltalor.purple.android.network;

import java.io.IOException;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Metadata(
    mv = {1, 1, 16},
    d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \t2\u00020\u0001:\u0001\tB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\n"},
    d2 = {"Lcom/raltalor/purple/android/commons/network/UserAgentInterceptor;", "Lokhttp3/Interceptor;", "userAgent", "", "(Ljava/lang/String;)V", "intercept", "Lokhttp3/Response;", "chain", "Lokhttp3/Interceptor$Chain;", "Companion", "commons_release"}
)
public final class UserAgentInterceptor implements Interceptor {

    public static final UserAgentInterceptor.Companion Companion = new UserAgentInterceptor.Companion((DefaultConstructorMarker)null);
    private final String userAgent;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        builder.header("User-Agent", this.userAgent);
        Request request = builder.build();
        Response response = chain.proceed(request);
        Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(requestWithUserAgent)");
        return response;
    }

    private UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    public UserAgentInterceptor(String userAgent, DefaultConstructorMarker marker) {
        this(userAgent);
    }

    public static final UserAgentInterceptor create(String appName, String appVersion) {
        return Companion.create(appName, appVersion);
    }

    public static final class Companion {
        public final UserAgentInterceptor create(String appName, String version) {
            Intrinsics.checkParameterIsNotNull(appName, "appName");
            Intrinsics.checkParameterIsNotNull(version, "version");
            String systemAgent = System.getProperty("http.agent");
            return new UserAgentInterceptor(appName + "/" + version + " " + systemAgent, (DefaultConstructorMarker)null);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
