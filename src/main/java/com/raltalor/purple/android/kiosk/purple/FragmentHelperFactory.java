/*
 * Calls provideFragmentHelper() on the screen's KioskFragmentsModule each time get() runs. The
 * screen component wraps this factory in DoubleCheck, so each screen component has one helper.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that supplies the FragmentHelper built by KioskFragmentsModule.provideFragmentHelper().
 */
public final class FragmentHelperFactory implements Factory<FragmentHelper> {
	/**
	 * Holds the module instance itself, not a Provider, so nothing is resolved before the module
	 * call.
	 */
	private final KioskFragmentsModule provider;

	public FragmentHelperFactory(KioskFragmentsModule provider) {
		this.provider = provider;
	}

	public static FragmentHelperFactory create(KioskFragmentsModule provider) {
		return new FragmentHelperFactory(provider);
	}

	public static FragmentHelper provideInstance(KioskFragmentsModule provider) {
		return provideNonNull(provider);
	}

	public static FragmentHelper provideNonNull(KioskFragmentsModule instance) {
		// Fails fast with a NullPointerException if provideFragmentHelper() returns null.
		return Preconditions.checkNotNull(instance.provideFragmentHelper(), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public FragmentHelper get() {
		return provideInstance(provider);
	}
}
