/*
 * Contract for managing downloaded issue content: it downloads, cancels and deletes issues, keeps
 * numbered versions per issue ID with their content files and directories, reports each issue's
 * IssueState, and manages the storage paths content can be placed on. Content listeners and
 * issue-state listeners are added and removed in pairs, and setCatalog hands in the catalogue. The
 * only behaviour given here is updateIssue, which starts downloadIssueContent for the issue.
 */
package com.raltalor.purple.android.kiosk;

import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.StoragePath;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

import java.io.File;
import java.util.List;

public interface ContentManager {

    void addContentListener(ContentManagerListener listener);

    void addContentPackage(ContentPackage contentPackage);

    void addIssueStateListener(IssueStateListener listener);

    void cancelIssueDownload(IssueBase issue);

    io.reactivex.Completable downloadIssueContent(IssueBase issue);

    void deleteIssue(IssueBase issue);

    void deleteVersion(String issueID, int version);

    File getContentFile(String issueID, int version);

    int getIssueVersion(IssueBase issue);

    IssueState getIssueState(IssueBase issue);

    File getIssueDirectory(IssueBase issue);

    int getLatestVersion(String issueID);

    StoragePath getRootStoragePath();

    StoragePath getStoragePath(String ownerId);

    List<StoragePath> getStoragePaths();

    boolean isIssueDownloaded(IssueBase issue);

    boolean isStoragePathAvailable(StoragePath storagePath);

    void downloadIssueTo(StoragePath targetPath, IssueBase issue);

    void addLocalIssue(IssueBase issue, File directory);

    void removeContentListener(ContentManagerListener listener);

    void removeIssueStateListener(IssueStateListener listener);

    void setCatalog(Catalog catalog);

    /**
     * Loads the issue's current version (e.g. after a new version was published). The download
     * runs on its own; its progress and outcome reach the content listeners.
     */
    default void updateIssue(IssueBase issue) {
        // The Completable's result is discarded; an error consumer is passed, even an empty one,
        // so a failed download is not routed to RxJava's global error handler as an undelivered
        // error.
        downloadIssueContent(issue).subscribe(() -> {
        }, error -> {
        });
    }

}
