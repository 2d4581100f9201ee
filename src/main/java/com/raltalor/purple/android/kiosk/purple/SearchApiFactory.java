/*
 * Dagger factory for SearchAPI. get() takes a Retrofit instance from its provider and passes it to
 * ApiModule.provideSearchApi through the static provideInstance and proxyProvide, which can also
 * run without an instance. Nothing is cached, so each get() repeats both calls. A null SearchAPI
 * makes Preconditions.checkNotNull throw a NullPointerException with the given message.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.purple.service.SearchAPI;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchApiFactory implements Factory<SearchAPI> {
    private final Provider<Retrofit> retrofitProvider;

    public SearchApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static SearchApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new SearchApiFactory(retrofitProvider);
    }

    public static SearchAPI provideInstance(Provider<Retrofit> retrofitProvider) {
        return proxyProvide(retrofitProvider.get());
    }

    public static SearchAPI proxyProvide(Retrofit retrofit) {
        SearchAPI searchApi = ApiModule.provideSearchApi(retrofit);
        Preconditions.checkNotNull(searchApi, "Cannot return null from a non-@Nullable @Provides method");
        return searchApi;
    }

    @Override
    public SearchAPI get() {
        return provideInstance(this.retrofitProvider);
    }
}
