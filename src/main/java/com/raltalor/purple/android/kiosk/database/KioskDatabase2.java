package com.raltalor.purple.android.kiosk.database;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

import io.reactivex.h0.o;
import io.reactivex.q;
import io.reactivex.z;

/**
 * Reactive access to stored kiosk data: observable streams for the kiosk and its issues, a
 * single-shot catalog load, and transactional work.
 */
public interface KioskDatabase2 {
    q<SubscriptionEntity> observeKiosk();

    <T> T queryAndMap(o<SupportSQLiteDatabase, Cursor> query, o<ContentValues, T> mapper) throws Exception;

    z<Catalog> loadKiosk();

    q<Publication> observeIssues();

    <T> q<T> runInTransaction(o<SupportSQLiteDatabase, T> t);
}
