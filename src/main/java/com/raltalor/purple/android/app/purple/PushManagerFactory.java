/*
 * Dagger factory that exposes the PushManagerImpl instance under the PushManager type. The impl is
 * resolved from its provider on each get() call and passed through the module method before being
 * returned.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.push.PushManagerImpl;
import com.raltalor.purple.android.app.push.PushManager;

import javax.inject.Provider;

public final class PushManagerFactory implements Factory<PushManager> {

	private final Provider<PushManagerImpl> pushManagerImplProvider;

	public PushManagerFactory(Provider<PushManagerImpl> pushManagerImplProvider) {
		this.pushManagerImplProvider = pushManagerImplProvider;
	}

	public static PushManagerFactory create(Provider<PushManagerImpl> pushManagerImplProvider) {
		return new PushManagerFactory(pushManagerImplProvider);
	}

	public static PushManager providePushManager(PushManagerImpl pushManagerImpl) {
		// The module call's return value is not used; the result of this method is the
		// PushManagerImpl argument itself, so callers receive the same object the impl provider
		// supplied.
		AppModule.providePushManager(pushManagerImpl);
		Preconditions.checkNotNull(pushManagerImpl, "Cannot return null from a non-@Nullable @Provides method");
		// The cast succeeds only if PushManagerImpl is a PushManager at run time; otherwise a
		// ClassCastException is thrown here.
		return (PushManager) pushManagerImpl;
	}

	public static PushManager provideFromProvider(Provider<PushManagerImpl> pushManagerImplProvider) {
		return providePushManager(pushManagerImplProvider.get());
	}

	@Override
	public PushManager get() {
		return provideFromProvider(this.pushManagerImplProvider);
	}
}
