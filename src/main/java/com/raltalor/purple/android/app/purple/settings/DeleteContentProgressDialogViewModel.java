/*
 * Deletes every deletable content package under one storage path on an I/O thread and reports
 * progress as counts of deleted and total packages. The first subscription to the deferred
 * observable builds and starts the delete job, which feeds a replay subject holding one element.
 * Later subscriptions, including those from further deleteContent calls, receive that same
 * subject, so the job is never restarted and a late subscriber sees only the latest count or the
 * final event. Once the job exists, the storage path passed to later calls is not used.
 */
package com.raltalor.purple.android.app.purple.settings;

import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.content.StoragePath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.subjects.ReplaySubject;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeleteContentProgressDialogViewModel
        extends ViewModel
{
    /**
     * Supplies the logger used for the debug message written when the job is built.
     */
    public static final Companion Companion = new Companion(null);
    private final ContentManager contentManager;
    /**
     * Stays null until the first subscription to deleteContent's result. It is never cleared
     * afterwards, so the job runs at most once per view model instance.
     */
    private Observable<DeleteProgress> deleteContentObservable;
    /**
     * Keeps only the latest progress value plus any completion or error, so a subscriber joining
     * mid-delete starts from the current count instead of zero.
     */
    private final ReplaySubject<DeleteProgress> replaySubject;
    
    public DeleteContentProgressDialogViewModel(ContentManager contentManager)
    {
        this.contentManager = contentManager;
        this.replaySubject = ReplaySubject.createWithSize(1);
    }
    
    /**
     * Nothing runs until the returned observable is subscribed. Each subscription repeats the
     * check for an existing job.
     */
    public final Observable<DeleteProgress> deleteContent(final StoragePath storagePath)
    {
        Observable<DeleteProgress> observable = Observable.defer(new Callable<Observable<DeleteProgress>>()
        {
            @Override
            public final Observable<DeleteProgress> call()
            {
                if (deleteContentObservable == null)
                {
                    Companion.getLogger().debug(NewObservableMessage.INSTANCE);
                    // The replay subject, not the caller, is the subscriber here, and
                    // subscribeWith subscribes at once. Deletion therefore starts immediately, and
                    // disposing a caller's subscription does not stop it.
                    deleteContentObservable = Observable.create(new ObservableOnSubscribe<DeleteProgress>()
                    {
                        @Override
                        public final void subscribe(ObservableEmitter<DeleteProgress> emitter)
                        {
                            try
                            {
                                // Skips promo content, protected packages and packages that are still downloading.
                                Iterable<ContentPackage> contentPackages = contentManager.getContentPackages(storagePath);
                                // Three passes narrow the list in order, so the state lookup in
                                // the third pass runs only for packages that survived the first
                                // two.
                                ArrayList<ContentPackage> nonPromoPackages = new ArrayList<>();
                                Iterator<ContentPackage> iterator = contentPackages.iterator();
                                while (iterator.hasNext())
                                {
                                    ContentPackage contentPackage = iterator.next();
                                    if (!PromoContentKt.isPromoContent(contentPackage)) {
                                        nonPromoPackages.add(contentPackage);
                                    }
                                }
                                ArrayList<ContentPackage> unprotectedPackages = new ArrayList<>();
                                iterator = nonPromoPackages.iterator();
                                while (iterator.hasNext())
                                {
                                    ContentPackage contentPackage = iterator.next();
                                    if (!contentPackage.isProtected()) {
                                        unprotectedPackages.add(contentPackage);
                                    }
                                }
                                ArrayList<ContentPackage> deletablePackages = new ArrayList<>();
                                iterator = unprotectedPackages.iterator();
                                while (iterator.hasNext())
                                {
                                    ContentPackage contentPackage = iterator.next();
                                    ContentPackageState state = contentManager.getContentPackageState(contentPackage.getId(), contentPackage.getVersion());
                                    // Packages that are queued, downloading or post-processing are
                                    // kept. For example, five candidates with one in
                                    // DOWNLOAD_IN_PROGRESS give a total of four.
                                    if ((state != ContentPackageState.DOWNLOAD_QUEUED) && (state != ContentPackageState.DOWNLOAD_IN_PROGRESS) && (state != ContentPackageState.DOWNLOAD_POST_PROCESSING)) {
                                        deletablePackages.add(contentPackage);
                                    }
                                }
                                int total = deletablePackages.size();
                                // This first event lets the dialog show the total before anything
                                // is deleted. With no deletable packages it is (0, 0), followed
                                // straight by completion.
                                emitter.onNext(new DeleteProgress(0, total));
                                iterator = deletablePackages.iterator();
                                int deleted;
                                for (int deletedSoFar = 0; iterator.hasNext(); deletedSoFar = deleted)
                                {
                                    ContentPackage contentPackage = iterator.next();
                                    // The check runs before each delete, so disposal stops the
                                    // loop before the next package. The onComplete that follows is
                                    // then ignored by the disposed emitter.
                                    if (emitter.isDisposed()) {
                                        break;
                                    }
                                    contentManager.deleteVersionFromStoragePath(storagePath, contentPackage.getId(), contentPackage.getVersion());
                                    // The count covers completed deletes only. With a total of 3
                                    // the events are (0,3), (1,3), (2,3) and (3,3).
                                    deleted = deletedSoFar + 1;
                                    emitter.onNext(new DeleteProgress(deleted, total));
                                }
                                emitter.onComplete();
                                return;
                            }
                            catch (Throwable throwable)
                            {
                                // Any failure, including one in the lookups before the first
                                // event, ends the stream with that error. Packages already deleted
                                // stay deleted, and the subject replays the error to later
                                // subscribers.
                                emitter.onError(throwable);
                            }
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(replaySubject);
                }
                // hide() returns a view of the subject that callers cannot push events into.
                return replaySubject.hide();
            }
        });
        return observable;
    }
    
    /**
     * Immutable pair of the completed-delete count and the fixed total. Equality and hashing use
     * both fields.
     */
    public static final class DeleteProgress
    {
        private final int deleted;
        private final int total;
        
        public DeleteProgress(int deleted, int total)
        {
            this.deleted = deleted;
            this.total = total;
        }
        
        public final int getDeleted()
        {
            return this.deleted;
        }
        
        public final int getTotal()
        {
            return this.total;
        }
        
        @Override
        public boolean equals(Object other)
        {
            if (this != other) {
                if (other instanceof DeleteProgress) {
                    DeleteProgress progress = (DeleteProgress) other;
                    if (this.deleted == progress.deleted && this.total == progress.total) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode()
        {
            // For example, (2, 5) hashes to 2 * 31 + 5 = 67.
            return this.deleted * 31 + this.total;
        }
        
        @Override
        public String toString()
        {
            return "DeleteProgress(deleted=" + this.deleted + ", total=" + this.total + ")";
        }
    }
    
    /**
     * Provides only the logger, inherited from KLogging. The marker constructor just delegates to
     * the private one.
     */
    public static final class Companion
            extends mu.KLogging
    {
        private Companion() {}
        
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
