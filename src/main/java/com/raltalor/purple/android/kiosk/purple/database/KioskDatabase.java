/*
 * Declares the Room database for the kiosk catalog: ten entity tables at schema version 12, with
 * ValueConverters and EnumConverters registered as column type converters. Room generates the
 * concrete subclass. RoomPublicationDao reaches the tables through this class's open helper with
 * raw SQL rather than through generated DAO methods. Loading the class runs a static block that
 * builds a kotlin-logging companion.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PromoContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.ThumbnailEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;

import mu.KLogging;

/**
 * Room checks the schema against this version when the database opens, so changing any listed
 * entity's columns means raising the version number and handling the migration.
 */
@Database(entities = {
        Asset.class,
        Issue.class,
        ContentBundleEntity.class,
        PreviewIssue.class,
        PromoContent.class,
        PropertyEntity.class,
        Publication.class,
        SubscriptionEntity.class,
        ThumbnailEntity.class,
        TocSettingsEntity.class
}, version = 12)
@TypeConverters({ValueConverters.class, EnumConverters.class})
public abstract class KioskDatabase extends RoomDatabase {

    // Creates the companion instance when the class is loaded.
    static {
        new Companion();
    }

    // The private constructor leaves the static block above as the only place an instance is made;
    // KLogging supplies the logger.
    public static final class Companion extends KLogging {
        private Companion() {
        }
    }

}
