package com.raltalor.purple.android.app.purple.actionurlimpl;

import c.b.d_2;

public final class CompositeActionUrlManagerFactory implements d_2<CompositeActionUrlManager> {
    private static final CompositeActionUrlManagerFactory INSTANCE = new CompositeActionUrlManagerFactory();

    public static CompositeActionUrlManagerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Every call builds a new, empty manager; handlers registered on one are not seen by another.
     */
    public static CompositeActionUrlManager newInstance() {
        return new CompositeActionUrlManager();
    }

    @Override
    public CompositeActionUrlManager get() {
        // Not a singleton: each get returns a fresh manager.
        return newInstance();
    }
}
