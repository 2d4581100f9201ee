/*
 * Gives a host a single accessor for exposing its KioskContext to child fragments.
 */
package com.raltalor.purple.android.kiosk;

/**
 * A host (usually an activity) that hands its kiosk context to the fragments it shows.
 */
public interface KioskContextProvider {

    KioskContext getKioskContext();
}
