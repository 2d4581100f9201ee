/*
 * Runs at most one content-package move between two storage paths for a progress dialog and shares
 * its progress with every subscriber. moveContent returns a deferred Observable. On the first
 * subscription it starts contentManager.moveContentPackages on the io scheduler, feeds its
 * MoveOperation events into a one-element ReplaySubject, and records that in
 * moveContentObservable. Later subscriptions only attach to the subject.
 */
package com.raltalor.purple.android.app.purple.settings;

import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.content.StoragePath;
import com.raltalor.purple.android.kiosk.KioskManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

public final class MoveContentProgressDialogViewModel extends ViewModel {
    /**
     * Set on the first subscription in moveContent and cleared only through the public setter, so
     * a non-null value means a move has already been started.
     */
    private Observable<ContentManager.MoveOperation> moveContentObservable;
    private final ContentManager contentManager;
    private final ReplaySubject<ContentManager.MoveOperation> replaySubject;

    static {
        new Companion();
    }

    public MoveContentProgressDialogViewModel(ContentManager contentManager, KioskManager kioskManager) {
        super();
        this.contentManager = contentManager;
        // Size 1 means a late subscriber gets only the latest MoveOperation and what follows, not
        // the full history.
        this.replaySubject = ReplaySubject.createWithSize(1);
    }

    public final Observable<ContentManager.MoveOperation> getMoveContentObservable() {
        return moveContentObservable;
    }

    public final void setMoveContentObservable(Observable<ContentManager.MoveOperation> moveContentObservable) {
        this.moveContentObservable = moveContentObservable;
    }

    /**
     * After a move has started, later calls return the same stream even with different paths,
     * because only the stored field is checked.
     */
    public final Observable<ContentManager.MoveOperation> moveContent(StoragePath oldStoragePath, StoragePath newStoragePath) {
        return Observable.defer(() -> {
            // The move is started only once; later subscribers get the replayed progress
            if (getMoveContentObservable() == null) {
                // A package moves only if it is not promo content, is DOWNLOAD_COMPLETE at the old
                // path, and is not protected. subscribeWith returns replaySubject itself, so
                // storing it marks the move as started.
                setMoveContentObservable(contentManager.moveContentPackages(oldStoragePath, newStoragePath, (ContentPackage it) -> {
                    ContentPackageState state = contentManager.getContentPackageState(oldStoragePath, it);
                    return !PromoContentKt.isPromoContent(it)
                            && state == ContentPackageState.DOWNLOAD_COMPLETE && !it.isProtected();
                }).subscribeOn(Schedulers.io()).subscribeWith(replaySubject));
            }
            // hide() hands out a plain Observable, so subscribers cannot push events into the
            // shared subject.
            return replaySubject.hide();
        });
    }

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }
    }
}
