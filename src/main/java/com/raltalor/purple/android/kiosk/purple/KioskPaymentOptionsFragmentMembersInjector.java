/*
 * Sets the accountState and kioskManager fields of a KioskPaymentOptionsFragment through static
 * methods that write those package-private fields directly.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.kiosk.KioskManager;

import javax.inject.Provider;

public final class KioskPaymentOptionsFragmentMembersInjector {
	/**
	 * The providers are accepted but not stored; injection goes only through the static methods
	 * below.
	 */
	public KioskPaymentOptionsFragmentMembersInjector(Provider<de.psdev.asyncotto.EventBus> provider, Provider<ViewModelProvider.Factory> provider2, Provider<KioskConfig> provider3, Provider<KioskManager> provider4) {
	}

	/**
	 * Writes directly to the package-private field, so it must run before onActivityCreated reads
	 * accountState.
	 */
	public static void injectAccountState(KioskPaymentOptionsFragment instance, KioskConfig kioskConfig) {
		instance.accountState = kioskConfig;
	}

	/**
	 * Like injectAccountState, this makes no null check, so a null argument leaves kioskManager
	 * null.
	 */
	public static void injectKioskManager(KioskPaymentOptionsFragment instance, KioskManager kioskManager) {
		instance.kioskManager = kioskManager;
	}
}
