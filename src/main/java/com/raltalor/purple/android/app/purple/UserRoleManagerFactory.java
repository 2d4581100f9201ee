/*
 * Builds a new UserRoleManager on each get from the PersistentDataStore and AppMenuView providers.
 * It calls the constructor directly instead of going through a module method, so no null check is
 * applied.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

public final class UserRoleManagerFactory implements Factory<UserRoleManager>
{
	private final Provider<PersistentDataStore> persistentDataStoreProvider;

	private final Provider<AppMenuView> menuProvider;

	public UserRoleManagerFactory(Provider<PersistentDataStore> provider, Provider<AppMenuView> provider2)
	{
		this.persistentDataStoreProvider = provider;
		this.menuProvider = provider2;
	}

	public static UserRoleManagerFactory create(Provider<PersistentDataStore> provider, Provider<AppMenuView> provider2)
	{
		return new UserRoleManagerFactory(provider, provider2);
	}

	public static UserRoleManager provide(Provider<PersistentDataStore> persistentDataStoreProvider, Provider<AppMenuView> menuProvider)
	{
		// Each call constructs a fresh manager, which loads the stored roles and calls
		// setEntryFilter on the menu view with itself.
		return new UserRoleManager(persistentDataStoreProvider.get(), menuProvider.get());
	}

	@Override
	public UserRoleManager get()
	{
		return provide(this.persistentDataStoreProvider, this.menuProvider);
	}
}
