/*
 * Supplies an AppStatusAPI built from a Retrofit instance. get() resolves Retrofit from the
 * provider at call time and hands it through provideStatusApi to AppModule.provideAppStatusApi.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.status.AppStatusAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppStatusApiFactory implements Factory<AppStatusAPI> {
  private final Provider<Retrofit> retrofit;

  public AppStatusApiFactory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public AppStatusAPI get() {
    return provideInstance(retrofit);
  }

  public static AppStatusAPI provideInstance(Provider<Retrofit> retrofit) {
    return provideStatusApi(retrofit.get());
  }

  public static AppStatusApiFactory create(Provider<Retrofit> retrofit) {
    return new AppStatusApiFactory(retrofit);
  }

  public static AppStatusAPI provideStatusApi(Retrofit retrofit) {
    // A null result from the module method is not passed on: it fails with a NullPointerException
    // that carries this message.
    return Preconditions.checkNotNull(AppModule.provideAppStatusApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
