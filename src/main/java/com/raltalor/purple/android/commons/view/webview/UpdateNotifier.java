/*
 * Pushes a window.purple.storefront._notifyKioskUpdate script into the emitter each time a kiosk
 * load finishes. It never completes the stream, so subscribers receive one script per load.
 */
package com.raltalor.purple.android.commons.view.webview;

import com.raltalor.purple.android.kiosk.KioskManager;

import io.reactivex.ObservableEmitter;

class UpdateNotifier extends KioskManager.KioskEventAdapter {
    final ObservableEmitter emitter;

    UpdateNotifier(final StorefrontJavaScriptInterface storefrontJavaScriptInterface, final ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onLoadFinished() {
        emitter.onNext("window.purple.storefront._notifyKioskUpdate();");
    }
}
