/*
 * Supplies Dagger with CompositeActionUrlManager instances through one shared factory object; each
 * get builds a fresh manager with an empty handler set, so managers share no handlers.
 */
package com.raltalor.purple.android.app.purple.actionurlimpl;

import dagger.internal.Factory;

public final class CompositeActionUrlManagerFactory implements Factory<CompositeActionUrlManager> {
    private static final CompositeActionUrlManagerFactory INSTANCE = new CompositeActionUrlManagerFactory();

    public static CompositeActionUrlManagerFactory getInstance() {
        return INSTANCE;
    }

    public static CompositeActionUrlManager newInstance() {
        return new CompositeActionUrlManager();
    }

    @Override
    public CompositeActionUrlManager get() {
        return newInstance();
    }
}
