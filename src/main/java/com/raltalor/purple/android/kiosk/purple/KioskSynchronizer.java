/*
 * Writes a catalog of publications into the local SQLite database and removes stored rows that the
 * catalog no longer contains. Each publication's issues, subscriptions, properties, TOC settings
 * and preview issues are written along with it, and promo content is written separately.
 * synchronize wraps one KioskDataSource transaction in an Observable. That Observable emits a
 * SynchronizationResult listing every issue, preview issue or promo content that was removed.
 * Inside the transaction, each publication row is upserted before its child rows, which are
 * cleared and written again, and stale issues and publications are deleted after the writes. One
 * ContentValues object is handed down the whole call chain, and each entity's putValues fills it
 * just before the row it belongs to is written. Subclasses choose, through shouldSyncIssue and
 * shouldSyncPublication, which stored rows missing from the catalog may be deleted.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.util.Pair;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.common.base.Optional;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PromoContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.ThumbnailEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses must implement the two deletion filters. They may also override syncPublication,
 * syncIssue, deleteStalePublications and the start and finish hooks.
 */
public abstract class KioskSynchronizer {

    private static final Logger logger = LoggerFactory.getLogger(KioskSynchronizer.class);
    /**
     * Runs the database work inside a transaction. Its runInTransaction result is an Observable
     * that this class blocks on, so every sync call returns only after the transaction has ended.
     */
    protected final KioskDataSource transactionRunner;

    protected KioskSynchronizer(KioskDataSource transactionRunner) {
        this.transactionRunner = transactionRunner;
    }

    /**
     * Error callback for failed inserts: the error is raised again as a SynchronizationException.
     */
    static void rethrowOnInsert(Throwable error) {
        throw new SynchronizationException(error);
    }

    /**
     * Error callback for failed deletes: the error is raised again as a SynchronizationException.
     */
    static void rethrowOnDelete(Throwable error) {
        throw new SynchronizationException(error);
    }

    /**
     * Raises the error again; checked errors are wrapped in a SynchronizationException.
     */
    static void rethrowUnchecked(Throwable error) {
        // Unchecked throwables are rethrown with their own type, so a RuntimeException from the
        // transaction reaches the catch in synchronize unchanged. Only checked throwables are
        // wrapped here.
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        throw new SynchronizationException(error);
    }

    public Observable<SynchronizationResult> synchronize(final Catalog catalog) {
        // Nothing runs until subscription. The work then runs on the subscribing thread and blocks
        // it until the transaction ends, and on success exactly one result is emitted before
        // completion.
        return Observable.create(emitter -> {
            try {
                logger.debug("Kiosk synchronization started");
                SynchronizationResult synchronizationResult = new SynchronizationResult();
                // onSyncStarted runs before the transaction opens. onSyncFinished runs only after
                // synchronizeInto returns normally, so a failed sync skips it.
                onSyncStarted();
                synchronizeInto(catalog, synchronizationResult);
                onSyncFinished();
                emitter.onNext(synchronizationResult);
                emitter.onComplete();
                logger.debug("Kiosk synchronization finished");
            } catch (RuntimeException e) {
                logger.error("Error: {}", e.getMessage(), e);
                // The exception is wrapped again even if it is already a SynchronizationException,
                // so subscribers always receive a SynchronizationException whose cause is the
                // caught exception.
                emitter.onError(new SynchronizationException(e));
            }
        });
    }

    /**
     * Writes only the catalog's publications and their children, with both stale-publication and
     * stale-issue deletion switched off. Promo content is not touched, and the
     * SynchronizationResult is built but thrown away. blockingFirst waits for the transaction's
     * first emission and rethrows its failure.
     */
    public void synchronizeBlocking(final Catalog catalog) {
        this.transactionRunner.runInTransaction(database -> {
            ContentValues values = new ContentValues();
            this.syncPublications(new SynchronizationResult(), database, values, catalog.getPublications(), false, false);
            return Optional.absent();
        }).blockingFirst();
    }

    /**
     * Promo content is synced before publications, inside the same transaction. Errors from the
     * transaction are logged and raised again here, so they reach the emitter in synchronize.
     */
    private void synchronizeInto(final Catalog catalog, SynchronizationResult synchronizationResult) {
        // A lambda cannot assign a local variable, so this one-element array carries the
        // transaction error out of the blockingSubscribe error callback. It is rethrown after
        // blocking ends so that synchronize's catch sees it.
        final Throwable[] failure = new Throwable[1];
        this.transactionRunner.runInTransaction(database -> {
            ContentValues values = new ContentValues();
            List<Publication> publications = catalog.getPublications();
            this.syncPromoContent(database, catalog.getPromoContent(), values, synchronizationResult);
            this.syncPublications(synchronizationResult, database, values, publications);
            return Optional.absent();
        }).blockingSubscribe(result -> {
        }, e -> {
            logger.warn("Error during synchronization: {}", e.getMessage(), e);
            failure[0] = e;
        });
        if (failure[0] != null) {
            rethrowUnchecked(failure[0]);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void syncPublications(SynchronizationResult synchronizationResult, SupportSQLiteDatabase database, ContentValues values, List<Publication> publications) {
        // The full sync path: stored publications and issues that are absent from the catalog are
        // deleted.
        syncPublications(synchronizationResult, database, values, publications, true, true);
    }

    private void syncPublications(SynchronizationResult synchronizationResult, SupportSQLiteDatabase database, ContentValues values, List<Publication> publications, boolean delete, boolean deleteStaleIssues) {
        // Collects the ID of every catalog publication. deleteStalePublications treats stored
        // publications whose ID is missing from this set as stale.
        final Set<String> ids = new HashSet<>(publications.size());
        for (Publication publication : publications) {
            syncPublication(database, ids, publication, values, synchronizationResult, deleteStaleIssues);
        }
        // The delete runs only after every catalog publication has been written, so the set is
        // complete before any stored row is compared against it.
        if (delete) {
            deleteStalePublications(database, ids, synchronizationResult);
        }
    }

    /**
     * The ID goes into the set first, then the publication row is upserted, and only then are its
     * children written with this ID as their publication_id. Each child table is cleared for this
     * publication before being filled again, so children dropped from the catalog disappear.
     */
    protected void syncPublication(SupportSQLiteDatabase database, Set<String> ids, Publication publication, ContentValues values, SynchronizationResult synchronizationResult, boolean deleteStaleIssues) {
        String publicationId = publication.getId();
        ids.add(publicationId);
        publication.putValues(values);
        upsertRow(database, "publications", values, "id", publicationId);
        syncIssues(database, publication, values, synchronizationResult, deleteStaleIssues);
        insertSubscriptions(database, publication, values);
        insertPublicationProperties(database, publication, values);
        insertTocSettings(database, publication, values);
    }

    private void insertSubscriptions(SupportSQLiteDatabase database, Publication publication, ContentValues values) {
        String publicationId = publication.getId();
        // Replace-all: every subscription row of this publication is deleted, and then each
        // catalog subscription is inserted with the publication ID stamped on it.
        deleteRows(database, "subscriptions", whereIdClause("publication_id"), publicationId);
        for (SubscriptionEntity subscription : publication.getSubscriptions()) {
            subscription.setPublicationId(publicationId);
            subscription.putValues(values);
            insertRow(database, "subscriptions", values);
            insertSubscriptionProperties(database, subscription, values);
        }
    }

    private void insertSubscriptionProperties(SupportSQLiteDatabase database, SubscriptionEntity subscription, ContentValues values) {
        String subscriptionId = subscription.getId();
        // The properties of this subscription are replaced in the same way, keyed by
        // subscription_id.
        deleteRows(database, "properties", whereIdClause("subscription_id"), subscriptionId);
        for (PropertyEntity property : subscription.getProperties()) {
            property.setSubscriptionId(subscriptionId);
            property.putValues(values);
            insertRow(database, "properties", values);
        }
    }

    private void insertTocSettings(SupportSQLiteDatabase database, Publication publication, ContentValues values) {
        String publicationId = publication.getId();
        deleteRows(database, "toc_settings", whereIdClause("publication_id"), publicationId);
        // Assumes getTocSettings never returns null; exactly one toc_settings row is kept per
        // publication.
        TocSettingsEntity tocSettings = publication.getTocSettings();
        tocSettings.setPublicationId(publicationId);
        tocSettings.putValues(values);
        insertRow(database, "toc_settings", values);
    }

    /**
     * A stored publication is handled here only if its ID is not in the set and
     * shouldSyncPublication accepts it. Its issues that pass shouldSyncIssue are deleted along
     * with their children and preview issues, and each is recorded in the result. The issues are
     * then queried again, and the publication rows are removed only if no issue is left. For
     * example, a stale publication with three issues, one of which shouldSyncIssue rejects, loses
     * two issues and keeps its own row.
     */
    protected void deleteStalePublications(SupportSQLiteDatabase database, Set<String> ids, SynchronizationResult synchronizationResult) {
        // The whole table is read into memory before filtering, so the deletes below never run
        // while a cursor on this table is open.
        queryMapped(() -> database.query(selectAllQuery("publications"), null), Publication::new)
                .filter(publication -> !ids.contains(publication.getId()))
                .filter(this::shouldSyncPublication)
                .flatMap(publication -> {
                    String publicationId = publication.getId();
                    // setPublication attaches the parent before shouldSyncIssue sees the issue, so
                    // the filter can look at the issue's publication.
                    return queryIssues(database, publicationId)
                            .doOnNext(issue -> issue.setPublication(publication))
                            .filter(this::shouldSyncIssue)
                            .flatMap(issue -> Observable.concat(Arrays.asList(
                                    deleteThumbnails(database, issue),
                                    deleteContentBundles(database, issue),
                                    deleteAssets(database, issue),
                                    deleteIssueProperties(database, issue),
                                    syncPreviewIssues(database, issue, synchronizationResult),
                                    deleteIssue(database, issue)
                            ))
                                    .reduce((integer, integer2) -> integer + integer2)
                                    .toObservable()
                                    .flatMap(integer -> Observable.just(issue)))
                            .doOnNext(synchronizationResult::addDeletedIssue)
                            .toList()
                            .flatMap(deleted -> queryIssues(database, publicationId).toList())
                            .zipWith(Single.just(publication), Pair::create)
                            .toObservable();

                })
                .filter(pair -> pair.first.isEmpty())
                .map(pair -> pair.second)
                .flatMap(publication -> {
                    // Each subscription's properties are deleted before the subscription row. Then
                    // the publication's own properties, its row and its toc_settings row are
                    // deleted, in that order, all within the same transaction.
                    String publicationId = publication.getId();
                    return Observable.concat(querySubscriptions(database, publicationId)
                                    .flatMap(subscription -> deleteRowsAsync(database, "properties", whereIdClause("subscription_id"), subscription.getId())
                                            .flatMap(integer -> Observable.just(subscription)))
                                    .flatMap(subscription -> deleteSubscription(database, subscription)),
                            deleteRowsAsync(database, "properties", whereIdClause("publication_id"), publicationId),
                            deleteRowsAsync(database, "publications", whereIdClause("id"), publicationId),
                            deleteRowsAsync(database, "toc_settings", whereIdClause("publication_id"), publicationId))
                            .reduce((integer, integer2) -> integer + integer2)
                            .flatMapObservable(integer -> Observable.just(publication));
                })
                .blockingSubscribe(publication -> logger.debug("Deleted publication {}", publication), throwable -> {
                    // The error is rethrown as a RuntimeException, which leaves the transaction
                    // lambda and fails the whole sync.
                    throw new RuntimeException(throwable);
                });
    }

    private Observable<SubscriptionEntity> querySubscriptions(SupportSQLiteDatabase supportSQLiteDatabase, String publicationId) {
        return queryMapped(() -> supportSQLiteDatabase.query(selectWhereQuery("subscriptions", "publication_id"), asArray(publicationId)), SubscriptionEntity::new);
    }

    private Observable<Integer> deleteSubscription(SupportSQLiteDatabase database, SubscriptionEntity subscription) {
        return deleteRowsAsync(database, "subscriptions", whereIdClause("id"), subscription.getId());
    }

    private Observable<Issue> queryIssues(SupportSQLiteDatabase database, String publicationId) {
        return queryMapped(() -> database.query(selectWhereQuery("issues", "publication_id"), asArray(publicationId)), Issue::new);
    }

    private Observable<PreviewIssue> queryPreviewIssues(SupportSQLiteDatabase database, String issueId) {
        return queryMapped(() -> database.query(selectWhereQuery("preview_issues", "issue_id"), asArray(issueId)), PreviewIssue::new);
    }

    private Observable<Integer> deletePreviewIssueAssets(SupportSQLiteDatabase database, PreviewIssue previewIssue) {
        return deleteRowsAsync(database, "assets", whereIdClause("preview_issue_id"), previewIssue.getIdentifier());
    }

    private static String selectAllQuery(String tableName) {
        return String.format("SELECT * FROM %s", tableName);
    }

    /**
     * Only table and column names are formatted into the SQL; the ID value is always bound through
     * the ? placeholder.
     */
    private static String selectWhereQuery(String tableName, String idColumn) {
        return String.format("SELECT * FROM %s WHERE %s = ?", tableName, idColumn);
    }

    private Observable<Integer> deletePreviewIssueContentBundles(SupportSQLiteDatabase database, PreviewIssue previewIssue) {
        return deleteRowsAsync(database, "content_bundles", whereIdClause("preview_issue_id"), previewIssue.getIdentifier());
    }

    private Observable<Integer> deletePreviewIssues(SupportSQLiteDatabase database, PreviewIssue previewIssue) {
        return deleteRowsAsync(database, "preview_issues", whereIdClause("id"), previewIssue.getIdentifier());
    }

    private static String whereIdClause(String idColumn) {
        return String.format("%s = ?", idColumn);
    }

    private Observable<Integer> deleteAssets(SupportSQLiteDatabase database, Issue issue) {
        return deleteRowsAsync(database, "assets", whereIdClause("issue_id"), issue.getIdentifier());
    }

    private Observable<Integer> deleteThumbnails(SupportSQLiteDatabase database, Issue issue) {
        return deleteRowsAsync(database, "thumbnails", whereIdClause("issue_id"), issue.getIssueId());
    }

    private Observable<Integer> deleteContentBundles(SupportSQLiteDatabase database, Issue issue) {
        return deleteRowsAsync(database, "content_bundles", whereIdClause("issue_id"), issue.getIdentifier());
    }

    private Observable<Integer> deleteIssueProperties(SupportSQLiteDatabase database, Issue issue) {
        return deleteRowsAsync(database, "properties", whereIdClause("issue_id"), issue.getIssueId());
    }

    private Observable<Integer> deleteIssue(SupportSQLiteDatabase database, Issue issue) {
        return deleteRowsAsync(database, "issues", whereIdClause("id"), issue.getIssueId());
    }

    /**
     * Each catalog issue is written first. Afterwards, stored issues of this publication whose
     * identifier was not written and that pass shouldSyncIssue are deleted with the same cascade
     * used for stale publications.
     */
    private void syncIssues(SupportSQLiteDatabase database, Publication publication, ContentValues values, SynchronizationResult synchronizationResult, boolean deleteStaleIssues) {
        String publicationId = publication.getId();
        // A list of the identifiers written in this call. It holds only this publication's issues,
        // so issues of other publications are never compared against it.
        List<String> ids = new ArrayList<>();
        for (Issue issue : publication.getIssues()) {
            syncIssue(database, publication, ids, issue, values, synchronizationResult);
        }
        // This is false when the call comes from synchronizeBlocking, and then stored issues
        // missing from the catalog stay in place.
        if (deleteStaleIssues) {
            queryIssues(database, publicationId)
                    .filter(issue -> !ids.contains(issue.getIdentifier()))
                    .filter(this::shouldSyncIssue)
                    .flatMap(issue -> Observable.concat(Arrays.asList(deleteThumbnails(database, issue),
                            deleteContentBundles(database, issue),
                            deleteAssets(database, issue),
                            deleteIssueProperties(database, issue),
                            syncPreviewIssues(database, issue, synchronizationResult),
                            deleteIssue(database, issue)
                    ))
                            .reduce((integer, integer2) -> integer + integer2)
                            .flatMapObservable(integer -> Observable.just(issue))
                    )
                    .blockingSubscribe(synchronizationResult::addDeletedIssue, throwable -> {
                        // The error is rethrown as a RuntimeException so that it aborts the
                        // transaction.
                        throw new RuntimeException(throwable);
                    });
        }
    }

    /**
     * Stores the preview issue of the given issue. Stored preview issues of that issue with a different
     * version, or all of them if the issue has no preview issue, are deleted together with their content
     * bundles and assets and added to the result.
     *
     * @param database database
     * @param issue    issue whose preview issue is synchronized
     */
    private void syncPreviewIssue(SupportSQLiteDatabase database, Issue issue, ContentValues values,
                                  KioskSynchronizer.SynchronizationResult synchronizationResult) {
        PreviewIssue previewIssue = issue.getPreviewIssue();
        if (previewIssue != null) {
            // Only stored preview issues whose version differs from the catalog's are deleted. A
            // stored row with the same version is instead overwritten by the upsert below.
            queryPreviewIssues(database, issue.getIssueId())
                    .filter(other -> other.getVersion() != previewIssue.getVersion())
                    .flatMap(previewIssue1 -> deletePreviewIssues(database, previewIssue1).flatMap(integer -> Observable.just(previewIssue1)))
                    .blockingSubscribe(previewIssue1 -> {
                        deleteRows(database, "content_bundles", whereIdClause("preview_issue_id"), previewIssue1.getIdentifier());
                        deleteRows(database, "assets", whereIdClause("preview_issue_id"), previewIssue1.getIdentifier());
                        // Links the removed preview issue to its parent issue before it is added
                        // to the result.
                        previewIssue1.setIssue(issue);
                        synchronizationResult.addDeletedIssue(previewIssue1);
                    }, throwable -> {
                        throw new RuntimeException(throwable);
                    });
            previewIssue.putValues(values);
            upsertRow(database, "preview_issues", values, "id", previewIssue.getIdentifier());

            // Bundles and assets are upserted by key without first being cleared. When the version
            // is unchanged, rows dropped from the catalog preview issue therefore stay in the
            // table.
            for (ContentBundleEntity contentBundle2 : previewIssue.getContentBundles()) {
                contentBundle2.setPreviewIssueId(previewIssue.getIdentifier());
                contentBundle2.putValues(values);
                upsertRow(database, "content_bundles", values, "id", contentBundle2.getKey());
            }

            for (Asset asset : previewIssue.getAssets()) {
                asset.setPreviewIssueId(previewIssue.getIdentifier());
                asset.putValues(values);
                upsertRow(database, "assets", values, "id", asset.getKey());
            }
        } else {
            // Without a catalog preview issue, every stored preview issue of this issue is removed
            // and recorded, whatever its version.
            queryPreviewIssues(database, issue.getIssueId())
                    .flatMap(previewIssue1 -> deletePreviewIssues(database, previewIssue1).flatMap(integer -> Observable.just(previewIssue1)))
                    .blockingSubscribe(previewIssue1 -> {
                        deleteRows(database, "content_bundles", whereIdClause("preview_issue_id"), previewIssue1.getIdentifier());
                        deleteRows(database, "assets", whereIdClause("preview_issue_id"), previewIssue1.getIdentifier());
                        previewIssue1.setIssue(issue);
                        synchronizationResult.addDeletedIssue(previewIssue1);
                    }, throwable -> {
                        throw new RuntimeException(throwable);
                    });
        }
    }

    /**
     * Deletes all stored preview issues of the given issue together with their content bundles and assets
     * and adds them to the result.
     *
     * @param database database
     * @param issue    issue that is being removed
     * @return the number of deleted rows per preview issue
     */
    private Observable<Integer> syncPreviewIssues(SupportSQLiteDatabase database, Issue issue,
                                                  KioskSynchronizer.SynchronizationResult synchronizationResult) {
        // Used while an issue is being deleted. The stream emits one summed row count per stored
        // preview issue, and emits nothing if the issue has none. The seed of 0 makes reduce yield
        // a value even when the three deletes remove no rows.
        return queryPreviewIssues(database, issue.getIssueId())
                .doOnNext(previewIssue -> previewIssue.setIssue(issue))
                .flatMap(previewIssue -> Observable.concat(
                        deletePreviewIssueContentBundles(database, previewIssue),
                        deletePreviewIssueAssets(database, previewIssue),
                        deletePreviewIssues(database, previewIssue))
                        .reduce(0, (integer, integer2) -> integer + integer2)
                        .zipWith(Single.just(previewIssue), Pair::create)
                        .flatMapObservable(stringIntegerPair -> {
                            // The preview issue is recorded only after its bundle, asset and row
                            // deletions have completed.
                            synchronizationResult.addDeletedIssue(stringIntegerPair.second);
                            return Observable.just(stringIntegerPair.first);
                        }));
    }

    /**
     * Decides whether a stored issue missing from the catalog may be deleted; returning false
     * keeps it. This method is consulted only on the deletion paths, never when writing.
     */
    protected abstract boolean shouldSyncIssue(Issue issue);

    /**
     * Decides whether a stored publication missing from the catalog may be deleted; returning
     * false keeps it together with all its issues.
     */
    protected abstract boolean shouldSyncPublication(Publication publication);

    /**
     * The publication ID is set before putValues so that the issue row carries it. The identifier
     * is recorded in the list so that syncIssues does not treat this issue as stale.
     */
    protected void syncIssue(SupportSQLiteDatabase database, Publication publication, List<String> ids, Issue issue, ContentValues values, SynchronizationResult synchronizationResult) {
        String issueId = issue.getIdentifier();
        ids.add(issueId);
        issue.setPublicationId(publication.getId());
        issue.putValues(values);
        upsertRow(database, "issues", values, "id", issue.getIdentifier());
        insertThumbnails(database, issue, values);
        insertContentBundles(database, issue, values);
        insertAssets(database, issue, values);
        insertProperties(database, issue, values);
        // The preview issue is handled last, after the issue row and its own children have been
        // written.
        syncPreviewIssue(database, issue, values, synchronizationResult);
    }

    private void syncPromoContent(SupportSQLiteDatabase database, final PromoContent promoContent, ContentValues values, SynchronizationResult synchronizationResult) {
        if (promoContent != null) {
            // Every stored promo_contents row whose version differs from the catalog's is removed
            // along with its bundles and assets. A row with the same version is overwritten by the
            // upsert below.
            queryMapped(() -> database.query("SELECT * FROM promo_contents", null), PromoContent::new)
                    .filter(other -> other.getVersion() != promoContent.getVersion())
                    .flatMap(promoContent1 -> deleteRowsAsync(database, "promo_contents", whereIdClause("id"), promoContent1.getIdentifier()).flatMap(integer -> Observable.just(promoContent1)))
                    .blockingSubscribe(promoContent1 -> {
                        deleteRows(database, "content_bundles", whereIdClause("promo_content_id"), promoContent1.getIdentifier());
                        deleteRows(database, "assets", whereIdClause("promo_content_id"), promoContent1.getIdentifier());
                    }, throwable -> {
                        throw new RuntimeException(throwable);
                    });
            promoContent.putValues(values);
            upsertRow(database, "promo_contents", values, "id", promoContent.getIdentifier());

            for (ContentBundleEntity contentBundle2 : promoContent.getContentBundles()) {
                contentBundle2.setPromoContentId(promoContent.getIdentifier());
                contentBundle2.putValues(values);
                upsertRow(database, "content_bundles", values, "id", contentBundle2.getKey());
            }

            for (Asset asset : promoContent.getAssets()) {
                asset.setPromoContentId(promoContent.getIdentifier());
                asset.putValues(values);
                upsertRow(database, "assets", values, "id", asset.getKey());
            }
        } else {
            queryMapped(() -> database.query("SELECT * FROM promo_contents", null), PromoContent::new)
                    .flatMap(promoContent1 -> deleteRowsAsync(database, "promo_contents", whereIdClause("id"), promoContent1.getIdentifier()).flatMap(integer -> Observable.just(promoContent1)))
                    .blockingSubscribe(promoContent1 -> {
                        deleteRows(database, "content_bundles", whereIdClause("promo_content_id"), promoContent1.getIdentifier());
                        deleteRows(database, "assets", whereIdClause("promo_content_id"), promoContent1.getIdentifier());
                        // Removed promo content is added to the result only in this branch, that
                        // is, only when the catalog supplies no promo content.
                        synchronizationResult.addDeletedIssue(promoContent1);
                    }, throwable -> {
                        throw new RuntimeException(throwable);
                    });
        }
    }

    /**
     * Replace-all for issue properties: the rows are cleared by issue_id and then inserted again
     * from the catalog issue.
     */
    private void insertProperties(SupportSQLiteDatabase database, Issue issue, ContentValues values) {
        String issueId = issue.getIdentifier();
        deleteRows(database, "properties", whereIdClause("issue_id"), issueId);
        for (PropertyEntity property : issue.getProperties()) {
            property.setIssueId(issueId);
            property.putValues(values);
            insertRow(database, "properties", values);
        }
    }

    /**
     * Thumbnails, content bundles and assets below follow the same clear-then-insert pattern,
     * keyed by the issue identifier.
     */
    private void insertThumbnails(SupportSQLiteDatabase database, Issue issue, ContentValues values) {
        String issueId = issue.getIdentifier();
        deleteRows(database, "thumbnails", whereIdClause("issue_id"), issueId);
        for (ThumbnailEntity thumbnail : issue.getThumbnails()) {
            thumbnail.setIssueId(issueId);
            thumbnail.putValues(values);
            insertRow(database, "thumbnails", values);
        }
    }

    private void insertContentBundles(SupportSQLiteDatabase database, Issue issue, ContentValues values) {
        String issueId = issue.getIdentifier();
        deleteRows(database, "content_bundles", whereIdClause("issue_id"), issueId);
        for (ContentBundleEntity contentBundle2 : issue.getContentBundles()) {
            contentBundle2.setIssueId(issueId);
            contentBundle2.putValues(values);
            insertRow(database, "content_bundles", values);
        }
    }

    private void insertAssets(SupportSQLiteDatabase database, Issue issue, ContentValues values) {
        String issueId = issue.getIdentifier();
        deleteRows(database, "assets", whereIdClause("issue_id"), issueId);
        for (Asset asset : issue.getAssets()) {
            asset.setIssueId(issueId);
            asset.putValues(values);
            insertRow(database, "assets", values);
        }
    }

    /**
     * Publication properties are replaced in the same way, keyed by publication_id.
     */
    private void insertPublicationProperties(SupportSQLiteDatabase database, final Publication publication, ContentValues values) {
        String publicationId = publication.getId();
        deleteRows(database, "properties", whereIdClause("publication_id"), publicationId);
        for (PropertyEntity property : publication.getProperties()) {
            property.setPublicationId(publicationId);
            property.putValues(values);
            insertRow(database, "properties", values);
        }
    }

    private static Observable<Integer> deleteRowsAsync(final SupportSQLiteDatabase database,
                                                      final String tableName,
                                                      final String whereClause,
                                                      final String... selectionArgs) {
        // defer and fromCallable delay the delete until subscription, run it once for each
        // subscription, and emit the number of rows deleted. Inside concat these deletes therefore
        // run in order.
        return Observable.defer(() -> Observable.fromCallable(() -> deleteRows(database, tableName, whereClause, selectionArgs)));
    }

    private static <T> Observable<T> queryMapped
            (final Callable<Cursor> cursorSupplier, final Function<ContentValues, T> mapper) {
        // All rows are read into a list before the try-with-resources block closes the cursor.
        // Items are emitted only after that, so subscribers can safely delete from the same table.
        // cursorRowToContentValues refills the one shared ContentValues for every row, so the
        // mapper has to take out any values it keeps.
        return Observable.defer(() -> Observable.fromCallable(() -> {
            try (final Cursor cursor = cursorSupplier.call()) {
                List<T> ts = new ArrayList<>(cursor.getCount());
                ContentValues values = new ContentValues(cursor.getColumnCount());
                while (cursor.moveToNext()) {
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    ts.add(mapper.apply(values));
                }
                return ts;
            }
        }).flatMap(Observable::fromIterable));
    }

    private static int deleteRows(SupportSQLiteDatabase database, String tableName, String whereClause, String... selectionArgs) {
        return database.delete(tableName, whereClause, selectionArgs);
    }

    /**
     * An insert that hits an existing key is ignored and returns -1, and the row is then updated
     * by its ID. For example, inserting id "x" when "x" is already stored returns -1, so the
     * update runs with WHERE id = ? bound to "x".
     */
    private static void upsertRow(SupportSQLiteDatabase database, String tableName, ContentValues values, String idColumn, String id) {
        long res = database.insert(tableName, SQLiteDatabase.CONFLICT_IGNORE, values);
        if (res == -1) {
            database.update(tableName, SQLiteDatabase.CONFLICT_ABORT, values, whereIdClause(idColumn), asArray(id));
        }
    }

    /**
     * With CONFLICT_ABORT, a constraint violation raises an exception, which fails the enclosing
     * transaction.
     */
    private static long insertRow(SupportSQLiteDatabase database, String tableName, ContentValues values) {
        return database.insert(tableName, SQLiteDatabase.CONFLICT_ABORT, values);
    }

    private static String[] asArray(String... values) {
        return values;
    }

    /**
     * Called on the subscribing thread before the transaction opens. The matching onSyncFinished
     * call is skipped when the sync fails.
     */
    protected void onSyncStarted() {
        // hook method
    }

    protected void onSyncFinished() {
        // hook method
    }

    /**
     * Collects the issues, preview issues and promo content removed during one sync, in the order
     * they were deleted. Equality and the hash code depend only on that list.
     */
    public static class SynchronizationResult {

        private final List<IssueBase> deletedIssues = new ArrayList<>();

        public void addDeletedIssue(IssueBase issueBase) {
            this.deletedIssues.add(issueBase);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (null == o || SynchronizationResult.class != o.getClass()) {
                return false;
            }
            final SynchronizationResult that = (SynchronizationResult) o;
            return deletedIssues.equals(that.deletedIssues);
        }

        @Override
        public int hashCode() {
            return deletedIssues.hashCode();
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "SynchronizationResult{mDeletedIssues=%s}", deletedIssues);
        }

        public List<IssueBase> getDeletedIssues() {
            // A read-only view of the live list, so it also shows entries added after this call.
            return Collections.unmodifiableList(deletedIssues);
        }
    }
}
