/*
 * Dagger factory for a PreferenceStore. get() resolves a PurpleSettingsManager, lets
 * AppModule.provideSettingsManager see it, null-checks it and returns that same object as the
 * store. Nothing is cached, so whether callers share one store depends entirely on the
 * PurpleSettingsManager provider.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;

import javax.inject.Provider;

/**
 * Exposes the PurpleSettingsManager binding as a PreferenceStore.
 */
public final class PreferenceStoreFactory implements Factory<PreferenceStore> {

	private final Provider<PurpleSettingsManager> settingsManagerProvider;

	public PreferenceStoreFactory(Provider<PurpleSettingsManager> settingsManagerProvider) {
		this.settingsManagerProvider = settingsManagerProvider;
	}

	public static PreferenceStoreFactory create(Provider<PurpleSettingsManager> settingsManagerProvider) {
		return new PreferenceStoreFactory(settingsManagerProvider);
	}

	public static PreferenceStore provideApp(PurpleSettingsManager purpleSettingsManager) {
		// The module call's result is ignored; the null check and cast apply to the injected
		// manager itself.
		AppModule.provideSettingsManager(purpleSettingsManager);
		// This check runs after the module call, so a null manager is first passed into
		// AppModule.provideSettingsManager and only then rejected here.
		Preconditions.checkNotNull(purpleSettingsManager, "Cannot return null from a non-@Nullable @Provides method");
		// The cast relies on PurpleSettingsManager being a PreferenceStore and throws
		// ClassCastException if not.
		return (PreferenceStore) purpleSettingsManager;
	}

	public static PreferenceStore provideFromProvider(Provider<PurpleSettingsManager> settingsManagerProvider) {
		// Resolves the manager at call time, with exactly one provider call per get().
		return provideApp(settingsManagerProvider.get());
	}

	@Override
	public PreferenceStore get() {
		return provideFromProvider(this.settingsManagerProvider);
	}
}
