package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.database.KioskDatabase2;
import com.raltalor.purple.android.kiosk.purple.database.RoomPublicationDao;

import javax.inject.Provider;

/**
 * Dagger factory that exposes the RoomPublicationDao from the provider as the KioskDatabase2
 * binding.
 */
public final class KioskDatabaseFactory2
  implements Factory<KioskDatabase2>
{
  private final Provider<RoomPublicationDao> provider;
  
  public KioskDatabaseFactory2(Provider<RoomPublicationDao> paramProvider)
  {
    this.provider = paramProvider;
  }
  
  public static KioskDatabaseFactory2 create(Provider<RoomPublicationDao> paramProvider)
  {
    return new KioskDatabaseFactory2(paramProvider);
  }
  
  public static KioskDatabase2 provideDatabase(RoomPublicationDao paramRoomPublicationDao)
  {
    // The result of this call is not used; only the DAO passed in is checked and returned.
    ApiModule.provideKioskDatabaseFromDao(paramRoomPublicationDao);
    Preconditions.checkNotNull(paramRoomPublicationDao, "Cannot return null from a non-@Nullable @Provides method");
    // The cast throws ClassCastException unless the DAO also implements KioskDatabase2.
    return (KioskDatabase2)paramRoomPublicationDao;
  }
  
  public static KioskDatabase2 provideInstance(Provider<RoomPublicationDao> paramProvider)
  {
    return provideDatabase((RoomPublicationDao)paramProvider.get());
  }
  
  @Override
  public KioskDatabase2 get()
  {
    return provideInstance(this.provider);
  }
}
