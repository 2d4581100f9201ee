/*
 * Listens for kiosk events and turns the end of a sync into completion of an RxJava Completable,
 * logging through IssueRepository's logger.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;

import io.reactivex.CompletableEmitter;

/**
 * Completes the given emitter once the kiosk sync has finished, whether successfully or with an error.
 */
class SyncWaitCallback extends KioskManager.KioskEventAdapter {

    final CompletableEmitter emitter;

    SyncWaitCallback(IssueRepository issueRepository, CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onLoadFinished() {
        IssueRepository.LOG.debug("waitForKioskSyncToFinish -> waiting -> finished");
        emitter.onComplete();
    }

    @Override
    public void onError(final KioskManager.ErrorType errorType, final Exception exception, final Catalog catalog) {
        IssueRepository.LOG.debug("waitForKioskSyncToFinish -> waiting -> finished with error");
        // Errors also complete the emitter instead of signalling onError, so a waiting subscriber
        // resumes even when the sync fails.
        emitter.onComplete();
    }
}
