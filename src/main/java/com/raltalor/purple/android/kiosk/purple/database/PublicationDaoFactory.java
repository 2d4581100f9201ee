/*
 * Dagger factory that builds RoomPublicationDao from a KioskDatabase provider. Each get() call and
 * each static newInstance call asks the provider for the database and makes a fresh DAO, so every
 * call also creates that DAO's own query and transaction thread pools.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationDaoFactory implements Factory<RoomPublicationDao> {

    private final Provider<KioskDatabase> kioskDatabaseProvider;

    public PublicationDaoFactory(Provider<KioskDatabase> kioskDatabaseProvider) {
        this.kioskDatabaseProvider = kioskDatabaseProvider;
    }

    public static PublicationDaoFactory create(Provider<KioskDatabase> kioskDatabaseProvider) {
        return new PublicationDaoFactory(kioskDatabaseProvider);
    }

    public static RoomPublicationDao newInstance(Provider<KioskDatabase> kioskDatabaseProvider) {
        return new RoomPublicationDao(kioskDatabaseProvider.get());
    }

    @Override
    public RoomPublicationDao get() {
        return newInstance(this.kioskDatabaseProvider);
    }
}
