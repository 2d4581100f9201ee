/*
 * Turns kiosk catalog events into JSON status strings pushed into an Rx emitter. onKioskUpdated
 * emits success and keeps the stream open. onLoadFinished emits success and completes. onError
 * emits a failure with an error code and completes. Load-start, download-complete and reset events
 * emit nothing.
 */
package com.raltalor.purple.android.commons.view.webview;

import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;

import io.reactivex.ObservableEmitter;

class ShopStatusListener implements KioskManager.KioskEventListener {
    final ObservableEmitter emitter;

    ShopStatusListener(final StorefrontJavaScriptInterface storefrontJavaScriptInterface, final ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(final KioskManager.ErrorType errorType, final Exception e, final Catalog catalog) {
        // A NO_CONNECTION error gives {"success": false, "error_code": "OFFLINE"}; every other
        // error type gives "UNKNOWN".
        final String errorCode = errorType == KioskManager.ErrorType.NO_CONNECTION ? "OFFLINE" : "UNKNOWN";
        emitter.onNext(String.format("{ \"success\": false, \"error_code\": \"%s\" }", errorCode));
        emitter.onComplete();
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onDownloadComplete() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onKioskUpdated(final Catalog args) {
        emitter.onNext("{ \"success\": true }");
    }

    @Override
    public void onLoadFinished() {
        emitter.onNext("{ \"success\": true }");
        emitter.onComplete();
    }
}
