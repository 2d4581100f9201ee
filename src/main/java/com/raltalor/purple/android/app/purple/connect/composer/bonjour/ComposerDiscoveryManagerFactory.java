/*
 * Dagger factory that builds a ComposerDiscoveryManager from an injected Application provider.
 * create wraps the provider, and each get() call asks it for the Application and constructs a
 * fresh manager.
 */
package com.raltalor.purple.android.app.purple.connect.composer.bonjour;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComposerDiscoveryManagerFactory implements Factory<ComposerDiscoveryManager> {
    private final Provider<Application> applicationProvider;

    public ComposerDiscoveryManagerFactory(Provider<Application> provider) {
        this.applicationProvider = provider;
    }

    public static ComposerDiscoveryManagerFactory create(Provider<Application> provider) {
        return new ComposerDiscoveryManagerFactory(provider);
    }

    public static ComposerDiscoveryManager newInstance(Provider<Application> provider) {
        return new ComposerDiscoveryManager(provider.get());
    }

    /**
     * No instance is cached here, so any scoping must come from the caller.
     */
    @Override
    public ComposerDiscoveryManager get() {
        return newInstance(this.applicationProvider);
    }
}
