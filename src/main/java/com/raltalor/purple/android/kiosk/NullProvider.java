package com.raltalor.purple.android.kiosk;

/**
 * Placeholder provider whose get() always returns null, for providers that have not been set.
 */
class NullProvider<T> implements f.a.a_2<T> {

    public static <T> f.a.a_2<T> create() {
        return new NullProvider<>();
    }

    @Override
    public T get() {
        return null;
    }

}
