/*
 * Supplies the KioskDataSource binding from a RoomPublicationDao provider. Each get() calls
 * provideInstance, which takes one DAO from the provider and hands it to provideKioskDataSource.
 * That method runs the module call, rejects a null DAO and returns the same DAO object typed as
 * KioskDataSource. Nothing is cached here, so whether callers share one instance depends only on
 * the provider.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.purple.database.RoomPublicationDao;

import javax.inject.Provider;

/**
 * Dagger factory that exposes the RoomPublicationDao from the provider as the KioskDataSource
 * binding.
 */
public final class KioskDataSourceFactory
  implements Factory<KioskDataSource>
{
  /**
   * Source of the DAO; it is asked for a new value on every get() call.
   */
  private final Provider<RoomPublicationDao> provider;
  
  public KioskDataSourceFactory(Provider<RoomPublicationDao> paramProvider)
  {
    this.provider = paramProvider;
  }
  
  public static KioskDataSourceFactory create(Provider<RoomPublicationDao> paramProvider)
  {
    return new KioskDataSourceFactory(paramProvider);
  }
  
  public static KioskDataSource provideKioskDataSource(RoomPublicationDao paramRoomPublicationDao)
  {
    // The result of this call is not used; only the DAO passed in is checked and returned.
    ApiModule.provideKioskDataSource(paramRoomPublicationDao);
    // A null DAO stops here with NullPointerException, before the cast is reached.
    Preconditions.checkNotNull(paramRoomPublicationDao, "Cannot return null from a non-@Nullable @Provides method");
    // The cast throws ClassCastException unless the DAO also implements KioskDataSource.
    return (KioskDataSource)paramRoomPublicationDao;
  }
  
  public static KioskDataSource provideInstance(Provider<RoomPublicationDao> paramProvider)
  {
    return provideKioskDataSource((RoomPublicationDao)paramProvider.get());
  }
  
  @Override
  public KioskDataSource get()
  {
    return provideInstance(this.provider);
  }
}
