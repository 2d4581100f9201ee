package com.raltalor.purple.android.kiosk.purple.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import mu.KLogging;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.Metadata;

@Metadata(
        d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\b&\u0018\0 \u00062\u00020\u0001:\u0001\u0006B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005\u00a8\u0006\u0007"},
        d2 = {"Lcom/raltalor/purple/android/kiosk/purple/database/BaseMigration;", "Landroidx/room/migration/Migration;", "startVersion", "", "endVersion", "(II)V", "Companion", "app-purple_release"},
        mv = {1, 1, 16}
)
public abstract class BaseMigration extends Migration {

    public static final Companion Companion = new Companion();

    public BaseMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    public static final class Companion extends KLogging {
        private Companion() {
            super();
        }

        public void createTables(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            database.execSQL("CREATE TABLE IF NOT EXISTS publications\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    sort_index INTEGER,\n" +
                    "    version INTEGER,\n" +
                    "    current_issue_id TEXT,\n" +
                    "    print_subscription_enabled INTEGER,\n" +
                    "    free_consumable INTEGER,\n" +
                    "    free_consumption_days INTEGER,\n" +
                    "    display_description TEXT,\n" +
                    "    display_name TEXT,\n" +
                    "    name TEXT,\n" +
                    "    locale TEXT,\n" +
                    "    thumbnail_url TEXT\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS issues\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    external_id TEXT,\n" +
                    "    paid INTEGER,\n" +
                    "    locked INTEGER,\n" +
                    "    publication_id TEXT,\n" +
                    "    sort_index INTEGER,\n" +
                    "    version INTEGER,\n" +
                    "    coming_soon INTEGER,\n" +
                    "    content_length INTEGER,\n" +
                    "    publication_date INTEGER,\n" +
                    "    number_of_pages INTEGER,\n" +
                    "    filtered_by_tags INTEGER,\n" +
                    "    product_id TEXT,\n" +
                    "    display_description TEXT,\n" +
                    "    display_name TEXT,\n" +
                    "    name TEXT,\n" +
                    "    locale TEXT,\n" +
                    "    thumbnail_url TEXT,\n" +
                    "    alias TEXT,\n" +
                    "    forceContentPageShareEnabled INTEGER,\n" +
                    "    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS preview_issues\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    sort_index INTEGER,\n" +
                    "    version INTEGER,\n" +
                    "    coming_soon INTEGER,\n" +
                    "    content_length INTEGER,\n" +
                    "    publication_date INTEGER,\n" +
                    "    number_of_pages INTEGER,\n" +
                    "    filtered_by_tags INTEGER,\n" +
                    "    product_id TEXT,\n" +
                    "    display_description TEXT,\n" +
                    "    display_name TEXT,\n" +
                    "    name TEXT,\n" +
                    "    locale TEXT,\n" +
                    "    thumbnail_url TEXT,\n" +
                    "    issue_id TEXT,\n" +
                    "    FOREIGN KEY (issue_id) REFERENCES issues(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS subscriptions\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    unlocks_all_content_during_period INTEGER,\n" +
                    "    hidden INTEGER,\n" +
                    "    sort_index INTEGER,\n" +
                    "    period TEXT,\n" +
                    "    publication_id TEXT,\n" +
                    "    product_id TEXT,\n" +
                    "    display_description TEXT,\n" +
                    "    display_name TEXT,\n" +
                    "    name TEXT,\n" +
                    "    locale TEXT,\n" +
                    "    thumbnail_url TEXT,\n" +
                    "    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS promo_contents\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    sort_index INTEGER,\n" +
                    "    version INTEGER,\n" +
                    "    coming_soon INTEGER,\n" +
                    "    content_length INTEGER,\n" +
                    "    publication_date INTEGER,\n" +
                    "    number_of_pages INTEGER,\n" +
                    "    filtered_by_tags INTEGER,\n" +
                    "    product_id TEXT,\n" +
                    "    display_description TEXT,\n" +
                    "    display_name TEXT,\n" +
                    "    name TEXT,\n" +
                    "    locale TEXT,\n" +
                    "    thumbnail_url TEXT\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS assets\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    version INTEGER,\n" +
                    "    url TEXT,\n" +
                    "    content_length INTEGER,\n" +
                    "    issue_id TEXT,\n" +
                    "    preview_issue_id TEXT,\n" +
                    "    promo_content_id TEXT,\n" +
                    "    FOREIGN KEY (issue_id) REFERENCES issues(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,\n" +
                    "    FOREIGN KEY (preview_issue_id) REFERENCES preview_issues(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,\n" +
                    "    FOREIGN KEY (promo_content_id) REFERENCES promo_contents(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS content_bundles\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    version INTEGER,\n" +
                    "    url TEXT,\n" +
                    "    content_length INTEGER,\n" +
                    "    issue_id TEXT,\n" +
                    "    preview_issue_id TEXT,\n" +
                    "    promo_content_id TEXT,\n" +
                    "    number_of_pages INTEGER,\n" +
                    "    FOREIGN KEY (issue_id) REFERENCES issues(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,\n" +
                    "    FOREIGN KEY (preview_issue_id) REFERENCES preview_issues(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,\n" +
                    "    FOREIGN KEY (promo_content_id) REFERENCES promo_contents(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS properties\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    name TEXT,\n" +
                    "    value TEXT,\n" +
                    "    issue_id TEXT,\n" +
                    "    publication_id TEXT,\n" +
                    "    subscription_id TEXT,\n" +
                    "    FOREIGN KEY (issue_id) REFERENCES issues(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,\n" +
                    "    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,\n" +
                    "    FOREIGN KEY (subscription_id) REFERENCES subscriptions(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS thumbnails\n" +
                    "(\n" +
                    "    id TEXT PRIMARY KEY,\n" +
                    "    kind TEXT,\n" +
                    "    url TEXT,\n" +
                    "    issue_id TEXT,\n" +
                    "    publication_id TEXT,\n" +
                    "    FOREIGN KEY (issue_id) REFERENCES issues(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED,\n" +
                    "    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
            database.execSQL("CREATE TABLE IF NOT EXISTS toc_settings\n" +
                    "(\n" +
                    "    publication_id TEXT PRIMARY KEY,\n" +
                    "    page_labels_enabled INTEGER,\n" +
                    "    style TEXT,\n" +
                    "    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED\n" +
                    ");");
        }

        public String dropTable(String tableName) {
            Intrinsics.checkParameterIsNotNull(tableName, "tableName");
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
            String formatted = String.format(locale,
                    "DROP TABLE IF EXISTS %s",
                    Arrays.copyOf(new Object[]{tableName}, 1));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(locale, format, *args)");
            return formatted;
        }

        // Drops every view in the schema, so none is left pointing at a dropped table.
        public void dropViews(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            java.util.List<String> views = new java.util.ArrayList<>();
            try (android.database.Cursor cursor = database.query("SELECT name FROM sqlite_master WHERE type = ?", new Object[]{"view"})) {
                while (cursor.moveToNext()) {
                    views.add(cursor.getString(0));
                }
            }
            for (String view : views) {
                database.execSQL(String.format(Locale.ENGLISH, "DROP VIEW IF EXISTS `%s`", view));
            }
        }
    }
}
