package com.raltalor.purple.android.kiosk;

import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

import io.reactivex.q;
import io.reactivex.z;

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

        void onLoadStarted();

        void onLoadFinished();

        void onDownloadComplete();

        void onError(ErrorType type, Exception e, Catalog catalog);

        void onKioskUpdated(Catalog catalog);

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

    io.reactivex.a_2 downloadIssue(IssueBase issue);

    z<Catalog> fetchKiosk();

    io.reactivex.k<Issue> loadIssue(String issueID);

    io.reactivex.k<IssueBase> loadIssueDetails(String issueID);

    void start();

    q<Catalog> getKiosk();

    io.reactivex.a_2 refresh();

    void addListener(KioskEventListener listener);

    void addListenerAndSync(KioskEventListener listener, boolean force);

    void removeListener(KioskEventListener listener);

    void setIssueProgress(String id, int progress);

}
