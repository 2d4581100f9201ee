/*
 * Immutable event describing one step of a kiosk sync, built only through the static factories.
 * The state decides which payload fields are set. Only KIOSK_AVAILABLE carries a catalog, and only
 * ERROR carries an error type and exception. STARTED and FINISHED carry neither, so readers should
 * check getSyncState before reading the other getters.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;

public class KioskSyncEvent {

    public enum SyncState {
        STARTED,
        KIOSK_AVAILABLE,
        FINISHED,
        ERROR
    }

    private final SyncState state;

    private final Catalog kiosk;

    private final KioskManager.ErrorType errorType;

    private final Exception error;

    private KioskSyncEvent(SyncState syncState) {
        this(syncState, null, null, null);
    }

    private KioskSyncEvent(SyncState syncState, Catalog kiosk) {
        this(syncState, kiosk, null, null);
    }

    /**
     * Every factory path ends here; fields a state does not use are stored as null.
     */
    private KioskSyncEvent(SyncState syncState, Catalog kiosk, KioskManager.ErrorType errorType, Exception error) {
        this.state = syncState;
        this.kiosk = kiosk;
        this.errorType = errorType;
        this.error = error;
    }

    public static KioskSyncEvent kioskAvailable(Catalog kiosk) {
        return new KioskSyncEvent(SyncState.KIOSK_AVAILABLE, kiosk);
    }

    public static KioskSyncEvent finished() {
        return new KioskSyncEvent(SyncState.FINISHED);
    }

    public static KioskSyncEvent started() {
        return new KioskSyncEvent(SyncState.STARTED);
    }

    public static KioskSyncEvent error(KioskManager.ErrorType errorType, Exception error) {
        return new KioskSyncEvent(SyncState.ERROR, null, errorType, error);
    }

    public KioskManager.ErrorType getErrorType() {
        return errorType;
    }

    public Catalog getKiosk() {
        return kiosk;
    }

    public SyncState getSyncState() {
        return state;
    }

    public Exception getError() {
        return error;
    }

    @Override
    public String toString() {
        // The catalog is left out of the text, so a KIOSK_AVAILABLE event prints only its state
        // and two nulls.
        return String.format("KioskSyncEvent{mSyncState=%s, mErrorType=%s, mError=%s}", state, errorType, error);
    }
}
