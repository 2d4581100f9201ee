/*
 * Bridges kiosk event callbacks into an Rx emitter supplied at construction; reset,
 * download-complete and kiosk-updated events emit nothing.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;

import io.reactivex.ObservableEmitter;

import kotlin.jvm.internal.Intrinsics;

// Emits true while the kiosk is loading and false once loading has finished or failed
public final class LoginKioskCallback implements KioskManager.KioskEventListener {
   /**
    * Owned by the Rx subscription this listener was created for; each load start, finish or error
    * pushes one value into it.
    */
   final ObservableEmitter emitter;

   @Override
   public void onReset() {
   }

   @Override
   public void onDownloadComplete() {
   }

   @Override
   public void onLoadFinished() {
      this.emitter.onNext(false);
   }

   @Override
   public void onLoadStarted() {
      this.emitter.onNext(true);
   }

   @Override
   public void onError(KioskManager.ErrorType errorType, Exception error, Catalog kiosk) {
      Intrinsics.checkParameterIsNotNull(errorType, "errorType");
      Intrinsics.checkParameterIsNotNull(error, "error");
      // An error counts as loading being over, so it emits false just as onLoadFinished does.
      this.emitter.onNext(false);
   }

   @Override
   public void onKioskUpdated(Catalog kiosk) {
      Intrinsics.checkParameterIsNotNull(kiosk, "kiosk");
   }

   LoginKioskCallback(ObservableEmitter emitter) {
      this.emitter = emitter;
   }
}
