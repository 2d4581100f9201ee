/*
 * Raw Provider that returns the same NoOpKioskEventListener instance on every call to get.
 */
package com.raltalor.purple.android.kiosk;

public final class KioskStateProvider implements javax.inject.Provider {

    private final NoOpKioskEventListener state;

    public KioskStateProvider(NoOpKioskEventListener state) {
        this.state = state;
    }

    @Override
    public final Object get() {
        return state;
    }
}
