/*
 * Translates kiosk load events into the boolean stream behind kioskLoadingState. onLoadFinished
 * emits true, and onError and onReset emit false. The download, load-start and catalog-update
 * callbacks emit nothing, so observers see the last finished or failed outcome, never an
 * in-progress state.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;

import io.reactivex.ObservableEmitter;

public final class KioskLoadingListener implements KioskManager.KioskEventListener {
    @Override
    public void onDownloadComplete() {
    }

    @Override
    public void onLoadStarted() {
    }

    final ObservableEmitter<Boolean> emitter;

    KioskLoadingListener(ObservableEmitter<Boolean> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onLoadFinished() {
        this.emitter.onNext(Boolean.valueOf(true));
    }

    @Override
    public void onError(KioskManager.ErrorType errorType, Exception error, Catalog kiosk) {
        // Neither the error details nor the catalog are forwarded; every error type maps to false.
        this.emitter.onNext(Boolean.valueOf(false));
    }

    @Override
    public void onReset() {
        this.emitter.onNext(Boolean.valueOf(false));
    }

    @Override
    public void onKioskUpdated(Catalog kiosk) {
    }
}
