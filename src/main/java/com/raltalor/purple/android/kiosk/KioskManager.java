package com.raltalor.purple.android.kiosk;

import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Loads the kiosk catalog and its issues. Results come back as RxJava types, and registered
 * listeners get load, download, error, update and reset callbacks.
 */
public interface KioskManager {

    /**
     * Category passed to KioskEventListener.onError together with the exception and the catalog.
     */
    enum ErrorType {
        RESPONSE_FAILED, NO_CONNECTION, OTHER
    }

    interface KioskEventListener {

        /**
         * A catalogue sync started.
         */
        void onLoadStarted();

        /**
         * A catalogue sync finished.
         */
        void onLoadFinished();

        /**
         * The catalogue is loading again (e.g. after a category was chosen) and none is shown yet.
         */
        void onDownloadComplete();

        /**
         * A catalogue sync failed; the catalogue is the one shown so far, or null.
         */
        void onError(ErrorType type, Exception e, Catalog catalog);

        /**
         * A (new) catalogue is available.
         */
        void onKioskUpdated(Catalog catalog);

        /**
         * The user has to choose a category before the catalogue can load.
         */
        void onReset();

    }

    /**
     * Gives every callback an empty body so a listener overrides only the ones it needs.
     */
    abstract class KioskEventAdapter implements KioskEventListener {

        @Override
        public void onLoadStarted() {
            // should be overwritten if needed
        }

        @Override
        public void onLoadFinished() {
            // should be overwritten if needed
        }

        @Override
        public void onDownloadComplete() {
            // should be overwritten if needed
        }

        @Override
        public void onError(ErrorType type, Exception e, Catalog catalog) {
            // should be overwritten if needed
        }

        @Override
        public void onKioskUpdated(Catalog catalog) {
            // should be overwritten if needed
        }

        @Override
        public void onReset() {
            // should be overwritten if needed
        }

    }

    io.reactivex.Completable downloadIssue(IssueBase issue);

    Single<Catalog> fetchKiosk();

    io.reactivex.Maybe<Issue> loadIssue(String issueID);

    io.reactivex.Maybe<IssueBase> loadIssueDetails(String issueID);

    void start();

    Observable<Catalog> getKiosk();

    io.reactivex.Completable refresh();

    void addListener(KioskEventListener listener);

    void addListenerAndSync(KioskEventListener listener, boolean force);

    /**
     * @param notifyCurrentState whether the listener is told the current state at once
     */
    void addListener(KioskEventListener listener, boolean notifyCurrentState);

    void removeListener(KioskEventListener listener);

    void setIssueProgress(String id, int progress);

    void updateKiosk();

    /**
     * The catalogue published last.
     */
    com.raltalor.purple.android.kiosk.purple.CatalogState getCatalogState();

    io.reactivex.Maybe<Issue> getIssueItem(String entityId);

    io.reactivex.Maybe<IssueBase> observeIssue(String entityId);

    io.reactivex.Completable removeUnavailableIssues();

    Single<Catalog> getKioskSingle();

    io.reactivex.Completable deleteIssue(IssueBase issue);


}
