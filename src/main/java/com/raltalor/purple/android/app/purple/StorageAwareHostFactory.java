/*
 * Supplies the StorageAwareHost from the dependency-free AppModule.provideStorageAwareHost. get(),
 * provide() and provideStorageAwareHost() form a chain that ends in that call and its null check.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.StorageAwareHost;

/**
 * Stateless factory with no dependencies, so one shared INSTANCE serves all callers.
 */
public final class StorageAwareHostFactory implements Factory<StorageAwareHost> {

	/**
	 * Created once when the class loads, and getInstance always returns this same object, but each
	 * get() still asks AppModule for a host.
	 */
	private static final StorageAwareHostFactory INSTANCE = new StorageAwareHostFactory();

	public static StorageAwareHostFactory getInstance() {
		return INSTANCE;
	}

	public static StorageAwareHost provideStorageAwareHost() {
		// A null host from AppModule throws at once instead of being injected.
		return Preconditions.checkNotNull(AppModule.provideStorageAwareHost(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static StorageAwareHost provide() {
		return provideStorageAwareHost();
	}

	@Override
	public StorageAwareHost get() {
		return provide();
	}
}
