package com.raltalor.purple.android.app;

/**
 * A named unit of startup work. The name identifies it, and init returns the io.reactivex.Completable to
 * run.
 */
public interface NamedInitializer {

    /**
     * Returns the name of the initializer.
     */
    String getName();

    /**
     * Returns the initialization work of this initializer.
     */
    io.reactivex.Completable init();

}
