/*
 * Reads the kiosk catalog from the Room database with raw SQL and builds the object graph with
 * RxJava. Each query runs on a two-thread query scheduler and maps every row through ContentValues
 * into an entity constructor. Each parent entity is then filled in place by zipping its child
 * queries: a publication gets issues, subscriptions, properties, thumbnails and TOC settings, an
 * issue gets properties, thumbnails, bundles, assets and an optional preview issue, and a preview
 * or promo gets bundles and assets. loadKiosk joins both kinds of publication and the promo
 * content into a Catalog. Writes go through runInTransaction on a single-thread scheduler.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.common.base.Optional;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PromoContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.ThumbnailEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class RoomPublicationDao implements KioskDataSource {

    /**
     * Reads and writes both go through this database's open helper, never through Room-generated
     * DAOs.
     */
    private final KioskDatabase kioskDatabase;

    // Runs read queries.
    private final Scheduler queryScheduler;

    // Runs write transactions one after another.
    private final Scheduler transactionScheduler;

    public RoomPublicationDao(KioskDatabase kioskDatabase) {
        this.kioskDatabase = kioskDatabase;
        // Two threads serve every nested query, so a catalog load with many publications and
        // issues spreads all its child queries across these two threads.
        this.queryScheduler = Schedulers.from(Executors.newFixedThreadPool(2));
        this.transactionScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    }

    @Override
    public Single<Catalog> loadKiosk() {
        // defer builds the queries again on each subscription. zip waits for the full publication
        // list, which merges the non-channel and channel streams, and for the promo lookup. After
        // that, IssueUtils.linkHierarchy runs on the finished Catalog.
        return Single.defer(() -> Single.zip(Observable.merge(observeIssues(), getChannels()).toList(), getPromoContent(), (publications, promoContent) -> {
            Catalog catalog = new Catalog();
            catalog.setPublications(publications);
            // An absent promo becomes a null promo content on the catalog.
            catalog.setPromoContent(promoContent.orNull());
            return catalog;
        })).subscribeOn(this.queryScheduler).doOnSuccess(IssueUtils::linkHierarchy);
    }

    public Observable<Publication> getChannels() {
        // Selects publications that have a property named channel with the string value 'true'.
        // The inner join yields one row per matching property.
        return queryObservable(db -> db.query("SELECT p.*\nFROM publications AS p INNER JOIN properties AS prop ON p.id = prop.publication_id\nWHERE prop.name = 'channel' AND prop.value = 'true'", null),
                Publication::new).flatMap(this::buildPublication);
    }

    public Single<Optional<PromoContent>> getPromoContent() {
        // With no promo row the result is absent. With more than one row, single fails the Single
        // instead of picking one.
        return queryObservable(db -> db.query(RoomPublicationDao.selectAll("promo_contents"), null), PromoContent::new)
                .map(Optional::of)
                .single(Optional.absent())
                .flatMap(promoContent -> {
                    // Loads the promo's assets and content bundles in parallel, sets both on the
                    // entity and returns the same Optional.
                    if (promoContent.isPresent()) {
                        PromoContent content = promoContent.get();
                        return Single.zip(getPromoAssets(content).toList(), getPromoContentBundles(content).toList(), (assets, contentBundles) -> {
                            content.setAssets(assets);
                            content.setContentBundles(contentBundles);
                            return promoContent;
                        });
                    }
                    return Single.just(promoContent);
                });
    }

    @Override
    public Observable<Publication> observeIssues() {
        // Complement of getChannels: every publication without a channel='true' property, in
        // sort_index order as read from the table.
        return queryObservable(db -> db.query("SELECT p.*\nFROM publications AS p\nWHERE p.id NOT IN (\n  SELECT prop.publication_id\n  FROM properties AS prop\n  WHERE prop.name = 'channel' AND prop.value = 'true'\n)\nORDER BY sort_index", null),
                Publication::new).flatMap(this::buildPublication);
    }

    public Observable<PropertyEntity> getPublicationProperties(final Publication publication) {
        // The properties table holds publication, issue and subscription properties, and the
        // foreign key column picks which kind is read.
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("properties", "publication_id"), RoomPublicationDao.selectionArgs(publication.getId())),
                PropertyEntity::new);
    }

    public Observable<SubscriptionEntity> getPublicationSubscriptions(final Publication publication) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("subscriptions", "publication_id"), RoomPublicationDao.selectionArgs(publication.getId())),
                SubscriptionEntity::new).flatMap(this::buildSubscription);
    }

    public Observable<ThumbnailEntity> getIssueThumbnails(final Issue issue) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("thumbnails", "issue_id"), RoomPublicationDao.selectionArgs(issue.getIdentifier())),
                ThumbnailEntity::new);
    }

    public Single<TocSettingsEntity> getTocSettings(final Publication publication) {
        // Gives a new default TocSettingsEntity when the publication has no row; two or more rows
        // make the Single fail.
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("toc_settings", "publication_id"), RoomPublicationDao.selectionArgs(publication.getId())),
                TocSettingsEntity::new).single(new TocSettingsEntity());
    }

    private Observable<Publication> buildPublication(final Publication publication) {
        // Each toList emits exactly once, so zip emits once per publication after all five child
        // lookups finish. It mutates and returns that same instance, and an error in any child
        // lookup fails the whole publication.
        return Observable.zip(getPublicationIssues(publication).toList().toObservable(),
                getPublicationSubscriptions(publication).toList().toObservable(),
                getPublicationProperties(publication).toList().toObservable(),
                getPublicationThumbnails(publication).toList().toObservable(),
                getTocSettings(publication).toObservable(),
                (issues, subscriptions, properties, thumbnails, tocSettings) -> {
                    publication.setIssues(issues);
                    publication.setSubscriptions(subscriptions);
                    publication.setProperties(properties);
                    publication.setThumbnails(thumbnails);
                    publication.setTocSettings(tocSettings);
                    return publication;
                });
    }

    public Observable<ThumbnailEntity> getPublicationThumbnails(final Publication publication) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("thumbnails", "publication_id"), RoomPublicationDao.selectionArgs(publication.getId())),
                ThumbnailEntity::new);
    }

    public Observable<Issue> getPublicationIssues(final Publication publication) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("issues", "publication_id"), RoomPublicationDao.selectionArgs(publication.getId())),
                Issue::new).flatMap(this::buildIssue);
    }

    public <T> List<T> queryList(Function<SupportSQLiteDatabase, Cursor> queryFunction, Function<ContentValues, T> mapper) throws Exception {
        // try-with-resources closes the cursor even when the query function or the mapper throws.
        try (Cursor cursor = queryFunction.apply(this.kioskDatabase.getOpenHelper().getReadableDatabase())) {
            List<T> list = new ArrayList<>(cursor.getCount());
            // One ContentValues is reused for every row, and cursorRowToContentValues clears it
            // before each fill. A mapper must therefore copy what it needs and not keep the
            // instance.
            ContentValues contentValues = new ContentValues(cursor.getColumnCount());
            while (cursor.moveToNext()) {
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                list.add(mapper.apply(contentValues));
            }
            return list;
        }
    }

    // Runs the query on the query scheduler and emits every mapped row.
    private <T> Observable<T> queryObservable(final Function<SupportSQLiteDatabase, Cursor> queryFunction, final Function<ContentValues, T> mapper) {
        // The query runs only when subscribed, on the query scheduler, and the whole list is read
        // before the first item is emitted. A thrown exception arrives as onError.
        return Observable.defer(() -> Observable.fromCallable(() -> queryList(queryFunction, mapper))
                .flatMap(Observable::fromIterable)).subscribeOn(this.queryScheduler);
    }

    public Observable<PropertyEntity> getIssueProperties(final Issue issue) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("properties", "issue_id"), RoomPublicationDao.selectionArgs(issue.getIdentifier())),
                PropertyEntity::new);
    }

    public Maybe<PreviewIssue> getPreviewIssue(final String issueId) {
        // Only the first matching preview row is used; with no row the Maybe completes empty.
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("preview_issues", "issue_id"), RoomPublicationDao.selectionArgs(issueId)),
                PreviewIssue::new).flatMap(this::buildPreviewIssue).firstElement();
    }

    public Observable<ContentBundleEntity> getPreviewContentBundles(final PreviewIssue previewIssue) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("content_bundles", "preview_issue_id"), RoomPublicationDao.selectionArgs(previewIssue.getIdentifier())),
                ContentBundleEntity::new);
    }

    private Observable<Issue> buildIssue(final Issue issue) {
        // The preview issue is wrapped in an Optional so that zip still gets a value when it is
        // missing; absent is stored on the issue as null.
        return Observable.zip(getIssueProperties(issue).toList().toObservable(),
                getIssueThumbnails(issue).toList().toObservable(),
                getIssueContentBundles(issue).toList().toObservable(),
                getIssueAssets(issue).toList().toObservable(),
                getPreviewIssue(issue.getIdentifier()).map(Optional::of).defaultIfEmpty(Optional.absent()).toObservable(),
                (properties, thumbnails, contentBundles, assets, previewIssue) -> {
                    issue.setProperties(properties);
                    issue.setThumbnails(thumbnails);
                    issue.setContentBundles(contentBundles);
                    issue.setAssets(assets);
                    issue.setPreviewIssue(previewIssue.orNull());
                    return issue;
                });
    }

    public Observable<ContentBundleEntity> getPromoContentBundles(final PromoContent promoContent) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("content_bundles", "promo_content_id"), RoomPublicationDao.selectionArgs(promoContent.getIdentifier())),
                ContentBundleEntity::new);
    }

    private Observable<PreviewIssue> buildPreviewIssue(final PreviewIssue previewIssue) {
        // Both lists are loaded in parallel and set on the same preview instance before it is
        // emitted.
        return Observable.zip(getPreviewContentBundles(previewIssue).toList().toObservable(),
                getPreviewAssets(previewIssue).toList().toObservable(),
                (contentBundles, assets) -> {
                    previewIssue.setContentBundles(contentBundles);
                    previewIssue.setAssets(assets);
                    return previewIssue;
                });
    }

    private Observable<SubscriptionEntity> buildSubscription(final SubscriptionEntity subscription) {
        // Emits the subscription once, after its property list has been set on it.
        return getSubscriptionProperties(subscription).toList().toObservable().flatMap(properties -> {
            subscription.setProperties(properties);
            return Observable.just(subscription);
        });
    }

    public Observable<PropertyEntity> getSubscriptionProperties(final SubscriptionEntity subscription) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("properties", "subscription_id"), RoomPublicationDao.selectionArgs(subscription.getId())),
                PropertyEntity::new);
    }

    public Observable<ContentBundleEntity> getIssueContentBundles(final Issue issue) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("content_bundles", "issue_id"), RoomPublicationDao.selectionArgs(issue.getIdentifier())),
                ContentBundleEntity::new);
    }

    public Observable<Asset> getIssueAssets(final Issue issue) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("assets", "issue_id"), RoomPublicationDao.selectionArgs(issue.getIdentifier())),
                Asset::new);
    }

    @Override
    public Observable<SubscriptionEntity> observeKiosk() {
        // Emits subscriptions with their properties, not publications, one per row of the
        // subscriptions table.
        return queryObservable(db -> db.query(RoomPublicationDao.selectAll("subscriptions"), null),
                SubscriptionEntity::new).flatMap(this::buildSubscription);
    }

    public Observable<Asset> getPreviewAssets(final PreviewIssue previewIssue) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("assets", "preview_issue_id"), RoomPublicationDao.selectionArgs(previewIssue.getIdentifier())),
                Asset::new);
    }

    public Observable<Asset> getPromoAssets(final PromoContent promoContent) {
        return queryObservable(db -> db.query(RoomPublicationDao.selectWhere("assets", "promo_content_id"), RoomPublicationDao.selectionArgs(promoContent.getIdentifier())),
                Asset::new);
    }

    @Override
    public <T> Observable<T> runInTransaction(final Function<SupportSQLiteDatabase, T> transaction) {
        // setTransactionSuccessful runs only when the transaction function returns normally. If it
        // throws, endTransaction rolls the work back and the exception reaches the subscriber. A
        // null result makes fromCallable signal an error instead of emitting.
        return Observable.defer(() -> Observable.fromCallable(() -> {
            SupportSQLiteDatabase writableDatabase = this.kioskDatabase.getOpenHelper().getWritableDatabase();
            writableDatabase.beginTransaction();
            T result;
            try {
                result = transaction.apply(writableDatabase);
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
            return result;
        })).subscribeOn(this.transactionScheduler);
    }

    // Maps the first row of the query, or returns null when there is none.
    @Override
    public <T> T queryAndMap(Function<SupportSQLiteDatabase, Cursor> queryFunction, Function<ContentValues, T> mapper) throws Exception {
        // Runs synchronously on the caller's thread, unlike the queries above, and ignores any
        // rows after the first.
        try (Cursor cursor = queryFunction.apply(this.kioskDatabase.getOpenHelper().getReadableDatabase())) {
            ContentValues contentValues = new ContentValues(cursor.getColumnCount());
            if (!cursor.moveToFirst()) {
                return null;
            }
            DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
            return mapper.apply(contentValues);
        }
    }

    // Puts the loaded child lists into the issue; the TOC settings belong to the issue's publication.
    static void attachIssueChildren(Issue issue, List<PropertyEntity> properties, List<Asset> assets, List<ContentBundleEntity> contentBundles,
            List<ThumbnailEntity> thumbnails, Optional<TocSettingsEntity> tocSettings) {
        issue.setProperties(properties);
        issue.setAssets(assets);
        issue.setContentBundles(contentBundles);
        issue.setThumbnails(thumbnails);
        // TOC settings are copied only when present and only when the issue already points to its
        // publication; otherwise they are dropped.
        if (tocSettings.isPresent() && issue.getPublication() != null) {
            issue.getPublication().setTocSettings(tocSettings.get());
        }
    }

    /**
     * Sets the asset and content bundle lists on the promo content.
     */
    static void attachPromoChildren(PromoContent promoContent, Optional result, List<Asset> assets, List<ContentBundleEntity> contentBundles) {
        promoContent.setAssets(assets);
        promoContent.setContentBundles(contentBundles);
    }

    /**
     * Sets the asset and content bundle lists on the preview issue.
     */
    static void attachPreviewChildren(PreviewIssue previewIssue, List<Asset> assets, List<ContentBundleEntity> contentBundles) {
        previewIssue.setAssets(assets);
        previewIssue.setContentBundles(contentBundles);
    }

    /**
     * Assigns the five child values to the publication in memory only; nothing is written to the
     * database.
     */
    static void saveIssues(Publication publication, List<Issue> issues, List<SubscriptionEntity> subscriptions, List<PropertyEntity> properties,
            List<ThumbnailEntity> thumbnails, TocSettingsEntity tocSettings) {
        publication.setIssues(issues);
        publication.setSubscriptions(subscriptions);
        publication.setProperties(properties);
        publication.setThumbnails(thumbnails);
        publication.setTocSettings(tocSettings);
    }

    private static String selectAll(String table) {
        // The table name is placed into the SQL text, not bound, so only the constant names used
        // in this class reach it.
        return String.format("SELECT * FROM %s", table);
    }

    private static String selectWhere(String table, String column) {
        // For example, selectWhere("assets", "issue_id") gives "SELECT * FROM assets WHERE
        // issue_id = ?", and the value is bound separately.
        return String.format("SELECT * FROM %s WHERE %s = ?", table, column);
    }

    /**
     * Returns the varargs array as is, so selectionArgs(id) yields a one-element array that
     * matches the single placeholder.
     */
    private static String[] selectionArgs(String... args) {
        return args;
    }
}
