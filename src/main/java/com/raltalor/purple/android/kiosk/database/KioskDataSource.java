/*
 * Reads stored kiosk data as RxJava streams: Observables for the kiosk subscription entity and for
 * the issues, and a Single for the catalog. Two helpers run a cursor query through a mapper or run
 * work inside a database transaction.
 */
package com.raltalor.purple.android.kiosk.database;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Reactive access to stored kiosk data: observable streams for the kiosk and its issues, a
 * single-shot catalog load, and transactional work.
 */
public interface KioskDataSource {
    Observable<SubscriptionEntity> observeKiosk();

    <T> T queryAndMap(Function<SupportSQLiteDatabase, Cursor> query, Function<ContentValues, T> mapper) throws Exception;

    /**
     * Emits exactly one Catalog or an error, unlike the two Observable streams.
     */
    Single<Catalog> loadKiosk();

    Observable<Publication> observeIssues();

    <T> Observable<T> runInTransaction(Function<SupportSQLiteDatabase, T> t);
}
