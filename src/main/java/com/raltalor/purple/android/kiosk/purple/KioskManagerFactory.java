/*
 * Dagger factory that supplies the KioskManager by taking the IssueRepository from its provider
 * and returning that same object. No separate manager is created, so the repository instance must
 * itself implement KioskManager.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.KioskManager;

import javax.inject.Provider;

public final class KioskManagerFactory implements Factory<KioskManager> {
	private final Provider<com.raltalor.purple.android.kiosk.purple.IssueRepository> provider;

	public KioskManagerFactory(Provider<com.raltalor.purple.android.kiosk.purple.IssueRepository> provider) {
		this.provider = provider;
	}

	public static KioskManagerFactory create(Provider<com.raltalor.purple.android.kiosk.purple.IssueRepository> provider) {
		return new KioskManagerFactory(provider);
	}

	public static KioskManager provideInstance(Provider<com.raltalor.purple.android.kiosk.purple.IssueRepository> provider) {
		return provideKioskManager(provider.get());
	}

	/**
	 * The repository is first passed to ApiModule.provideKioskManager, and then checked for null,
	 * which throws NullPointerException with the message shown.
	 */
	public static KioskManager provideKioskManager(com.raltalor.purple.android.kiosk.purple.IssueRepository issueRepository) {
		ApiModule.provideKioskManager(issueRepository);
		Preconditions.checkNotNull(issueRepository, "Cannot return null from a non-@Nullable @Provides method");
		// This is a plain cast of the same object, so it throws ClassCastException if the
		// repository is not a KioskManager.
		return (KioskManager) issueRepository;
	}

	@Override
	public KioskManager get() {
		return provideInstance(provider);
	}
}
