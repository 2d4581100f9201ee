/*
 * Provider whose get always returns null; KioskContext uses it as the default for unset services.
 */
package com.raltalor.purple.android.kiosk;

class NullProvider<T> implements javax.inject.Provider<T> {

    public static <T> javax.inject.Provider<T> create() {
        return new NullProvider<>();
    }

    @Override
    public T get() {
        return null;
    }

}
