/*
 * Declares the SQLite schema for ten related tables and connects it to Room's open-helper
 * lifecycle. createOpenHelper wraps a delegate in a RoomOpenHelper. The delegate creates every
 * table and index in a fresh file and drops them for a destructive rebuild. Each time a connection
 * opens, it turns on foreign keys and starts change tracking, and after a migration it checks each
 * table against the expected columns, keys and indices. createInvalidationTracker names the same
 * tables so observers hear of writes, and clearAllTables empties them all in one transaction, then
 * checkpoints and vacuums the file. The same table set appears in creating, dropping, validating,
 * tracking and clearing, so changing it in one place without the others makes them disagree.
 */
package com.raltalor.purple.android.kiosk.purple.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Suppressing these warnings has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KioskDatabase_Impl extends KioskDatabase {

    // Room calls this while building the database. The helper it returns does not touch the file
    // until a readable or writable database is first requested, and the RoomOpenHelper callback
    // then decides between creating, migrating or only opening.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 12 given to the delegate is the schema version. For a file with no tables,
        // RoomOpenHelper calls createAllTables then onCreate. For a file at a lower version, it
        // runs the configured migrations and then validateMigration. The first string after the
        // delegate is the identity hash that createAllTables stores in room_master_table, and
        // RoomOpenHelper compares the two on every open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
            // Runs only against an empty schema, either a new file or one just emptied by
            // dropAllTables. Some tables are created before the tables they reference, for example
            // assets before issues. SQLite accepts this because a foreign key's parent table is
            // looked up when rows are written, not when the child table is created.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // A row may point at an issue, a preview issue or a promo content. When foreign
                // keys are on for the connection, deleting that parent also deletes the asset. A
                // NULL in any of the three parent columns is not checked against a parent at all,
                // so an asset with all three NULL belongs to nothing and is never removed by a
                // cascade.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `assets` (`version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, `preview_issue_id` TEXT, `promo_content_id` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`preview_issue_id`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`promo_content_id`) REFERENCES `promo_contents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // SQLite treats NULLs as distinct inside a unique index. Two assets with issue_id
                // 'A' and both other ids NULL can therefore coexist. A duplicate is rejected only
                // when all three ids are non-null and equal to another row's.
                _db.execSQL("CREATE UNIQUE INDEX `index_assets_issue_id_preview_issue_id_promo_content_id` ON `assets` (`issue_id`, `preview_issue_id`, `promo_content_id`)");
                // Each single-column index lets a cascade from one parent table, or a lookup by
                // one parent id, find child rows without a full scan. The composite index above
                // only helps lookups that start with issue_id.
                _db.execSQL("CREATE  INDEX `index_assets_issue_id` ON `assets` (`issue_id`)");
                _db.execSQL("CREATE  INDEX `index_assets_preview_issue_id` ON `assets` (`preview_issue_id`)");
                _db.execSQL("CREATE  INDEX `index_assets_promo_content_id` ON `assets` (`promo_content_id`)");
                // The primary key is the TEXT id. None of the INTEGER columns is NOT NULL, so each
                // can hold NULL as well as a number. Deleting a publication deletes its issues,
                // and that delete in turn cascades to every assets, content_bundles,
                // preview_issues, properties and thumbnails row whose issue_id points at them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `issues` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, `content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `filtered_by_tags` INTEGER, `id` TEXT NOT NULL, `external_id` TEXT, `paid` INTEGER, `locked` INTEGER, `publication_id` TEXT, `alias` TEXT, `forceContentPageShareEnabled` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Serves the cascade from publications and lookups of issues by publication.
                _db.execSQL("CREATE  INDEX `index_issues_publication_id` ON `issues` (`publication_id`)");
                // Same parent columns and cascade rules as assets, plus number_of_pages. As with
                // assets, a bundle whose three parent ids are all NULL survives any delete of a
                // parent row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `content_bundles` (`version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, `preview_issue_id` TEXT, `promo_content_id` TEXT, `id` TEXT NOT NULL, `number_of_pages` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`preview_issue_id`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`promo_content_id`) REFERENCES `promo_contents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Has the same NULL rule as the assets triple: the constraint applies only when
                // issue, preview issue and promo content ids are all non-null.
                _db.execSQL("CREATE UNIQUE INDEX `index_content_bundles_issue_id_preview_issue_id_promo_content_id` ON `content_bundles` (`issue_id`, `preview_issue_id`, `promo_content_id`)");
                _db.execSQL("CREATE  INDEX `index_content_bundles_issue_id` ON `content_bundles` (`issue_id`)");
                _db.execSQL("CREATE  INDEX `index_content_bundles_preview_issue_id` ON `content_bundles` (`preview_issue_id`)");
                _db.execSQL("CREATE  INDEX `index_content_bundles_promo_content_id` ON `content_bundles` (`promo_content_id`)");
                // A preview may point at an issue. Deleting that issue deletes the preview, and
                // through the preview_issue_id keys on assets and content_bundles, also the rows
                // that point at the preview. Deleting one publication can therefore remove rows
                // from six tables in a single chain.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `preview_issues` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, `content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `filtered_by_tags` INTEGER, `id` TEXT NOT NULL, `issue_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_preview_issues_issue_id` ON `preview_issues` (`issue_id`)");
                // Declares no foreign keys, so no cascade ever removes its rows. They leave only
                // through a direct delete, clearAllTables or dropAllTables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `promo_contents` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, `content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `filtered_by_tags` INTEGER, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Each row can hang off an issue, a publication and a subscription at once, and it
                // is deleted when any one of those parents is deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `properties` (`id` TEXT NOT NULL, `name` TEXT, `value` TEXT, `issue_id` TEXT, `publication_id` TEXT, `subscription_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`subscription_id`) REFERENCES `subscriptions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Because NULLs count as distinct, two properties with publication_id 'P' and NULL
                // issue and subscription ids are both allowed. Only a row repeating all three
                // non-null ids is rejected.
                _db.execSQL("CREATE UNIQUE INDEX `index_properties_issue_id_publication_id_subscription_id` ON `properties` (`issue_id`, `publication_id`, `subscription_id`)");
                _db.execSQL("CREATE  INDEX `index_properties_issue_id` ON `properties` (`issue_id`)");
                _db.execSQL("CREATE  INDEX `index_properties_publication_id` ON `properties` (`publication_id`)");
                _db.execSQL("CREATE  INDEX `index_properties_subscription_id` ON `properties` (`subscription_id`)");
                // Sits at the top of the cascade tree and references nothing. current_issue_id is
                // plain TEXT with no foreign key, so deleting that issue leaves the value
                // unchanged here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `id` TEXT NOT NULL, `sort_index` INTEGER, `version` INTEGER, `current_issue_id` TEXT, `print_subscription_enabled` INTEGER, `free_consumable` INTEGER, `free_consumption_days` INTEGER, PRIMARY KEY(`id`))");
                // Deleting the owning publication removes the subscription. Through
                // properties.subscription_id, that subscription's properties go as well.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `id` TEXT NOT NULL, `period` TEXT, `unlocks_all_content_during_period` INTEGER, `sort_index` INTEGER, `hidden` INTEGER, `publication_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_subscriptions_publication_id` ON `subscriptions` (`publication_id`)");
                // A thumbnail may belong to an issue, a publication or both, and it is deleted
                // with either parent.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `thumbnails` (`id` TEXT NOT NULL, `kind` TEXT, `url` TEXT, `issue_id` TEXT, `publication_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Two thumbnails with issue_id 'A' and NULL publication_id can coexist, because
                // the pair is unique only when both values are non-null.
                _db.execSQL("CREATE UNIQUE INDEX `index_thumbnails_issue_id_publication_id` ON `thumbnails` (`issue_id`, `publication_id`)");
                _db.execSQL("CREATE  INDEX `index_thumbnails_issue_id` ON `thumbnails` (`issue_id`)");
                _db.execSQL("CREATE  INDEX `index_thumbnails_publication_id` ON `thumbnails` (`publication_id`)");
                // publication_id is both the primary key and NOT NULL. Each row therefore names
                // exactly one publication, that publication has at most one row, and the row is
                // deleted with it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `toc_settings` (`publication_id` TEXT NOT NULL, `page_labels_enabled` INTEGER, `style` TEXT, PRIMARY KEY(`publication_id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Holds the identity hash that RoomOpenHelper reads on open to confirm the file
                // matches this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key together with INSERT OR REPLACE keeps this table at a single row,
                // so running createAllTables again overwrites the hash instead of adding a second
                // one. The string must stay identical to the first hash passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c5b5a5d9bc01370da6a24a43ce501373\")");
            }

            // Used when Room rebuilds the file destructively, and always followed by
            // createAllTables. Dropping a table also drops its indexes in SQLite.
            // room_master_table is left alone because createAllTables overwrites its row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops in the same order the tables are listed everywhere else in the class.
                _db.execSQL("DROP TABLE IF EXISTS `assets`");
                _db.execSQL("DROP TABLE IF EXISTS `issues`");
                _db.execSQL("DROP TABLE IF EXISTS `content_bundles`");
                _db.execSQL("DROP TABLE IF EXISTS `preview_issues`");
                _db.execSQL("DROP TABLE IF EXISTS `promo_contents`");
                _db.execSQL("DROP TABLE IF EXISTS `properties`");
                _db.execSQL("DROP TABLE IF EXISTS `publications`");
                _db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
                _db.execSQL("DROP TABLE IF EXISTS `thumbnails`");
                _db.execSQL("DROP TABLE IF EXISTS `toc_settings`");
            }

            // Runs once, right after createAllTables on a new file, so each registered callback's
            // onCreate sees the complete but empty schema.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, and the loop is skipped.
                if (mCallbacks != null) {
                    // Callbacks run in the order they were added. The size is read once before the
                    // loop starts.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after any creation or migration has finished. It stores the
            // connection in mDatabase before anything else so that later Room calls made during
            // setup, or by callbacks, find it.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection so that writes to the tables named in
                // createInvalidationTracker reach observers.
                internalInitInvalidationTracker(_db);
                // User callbacks come last, so they receive a connection that already enforces
                // foreign keys and tracks changes.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // After migrations run, each table is read back from the file and compared with the
            // layout the entities expect, starting with assets. The first mismatch throws
            // IllegalStateException with the expected and found layouts, and the open fails. Only
            // these ten tables are checked, so extra tables in the file are not inspected.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // TableInfo.Column takes a name, a type, a not-null flag and a primary-key
                // position, where 0 means the column is not part of the key. The map is keyed by
                // name, so the comparison ignores the order in which columns were declared. The
                // initial capacity is only a sizing hint.
                final HashMap<String, TableInfo.Column> _columnsAssets = new HashMap<String, TableInfo.Column>(7);
                _columnsAssets.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
                _columnsAssets.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsAssets.put("content_length", new TableInfo.Column("content_length", "INTEGER", false, 0));
                _columnsAssets.put("issue_id", new TableInfo.Column("issue_id", "TEXT", false, 0));
                _columnsAssets.put("preview_issue_id", new TableInfo.Column("preview_issue_id", "TEXT", false, 0));
                _columnsAssets.put("promo_content_id", new TableInfo.Column("promo_content_id", "TEXT", false, 0));
                // The not-null flag true and position 1 mirror `id TEXT NOT NULL, PRIMARY KEY(id)`
                // in createAllTables. A migration that leaves id nullable fails here.
                _columnsAssets.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                // The expected foreign keys and indexes are collected in sets, so the order they
                // are added in does not matter to the comparison.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAssets = new HashSet<TableInfo.ForeignKey>(3);
                // TableInfo.ForeignKey takes the parent table, the delete action, the update
                // action, the child columns and the parent columns. Here CASCADE is the delete
                // rule and NO ACTION the update rule, matching the SQL clause.
                _foreignKeysAssets.add(new TableInfo.ForeignKey("issues", "CASCADE", "NO ACTION",Arrays.asList("issue_id"), Arrays.asList("id")));
                _foreignKeysAssets.add(new TableInfo.ForeignKey("preview_issues", "CASCADE", "NO ACTION",Arrays.asList("preview_issue_id"), Arrays.asList("id")));
                _foreignKeysAssets.add(new TableInfo.ForeignKey("promo_contents", "CASCADE", "NO ACTION",Arrays.asList("promo_content_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesAssets = new HashSet<TableInfo.Index>(4);
                // TableInfo.Index takes a name, a unique flag and the ordered column list. A
                // migration that builds this index with the columns in another order, or without
                // UNIQUE, makes the tables unequal.
                _indicesAssets.add(new TableInfo.Index("index_assets_issue_id_preview_issue_id_promo_content_id", true, Arrays.asList("issue_id","preview_issue_id","promo_content_id")));
                _indicesAssets.add(new TableInfo.Index("index_assets_issue_id", false, Arrays.asList("issue_id")));
                _indicesAssets.add(new TableInfo.Index("index_assets_preview_issue_id", false, Arrays.asList("preview_issue_id")));
                _indicesAssets.add(new TableInfo.Index("index_assets_promo_content_id", false, Arrays.asList("promo_content_id")));
                final TableInfo _infoAssets = new TableInfo("assets", _columnsAssets, _foreignKeysAssets, _indicesAssets);
                // Reads the table's actual columns, foreign keys and indexes from the open file.
                final TableInfo _existingAssets = TableInfo.read(_db, "assets");
                // The check fails if a migration left out a column, changed its type or
                // nullability, or created a foreign key or index that differs from the expected
                // ones.
                if (!_infoAssets.equals(_existingAssets)) {
                    throw new IllegalStateException("Migration didn't properly handle assets(com.raltalor.purple.android.kiosk.purple.model.database.Asset).\n"
                            + " Expected:\n" + _infoAssets + "\n"
                            + " Found:\n" + _existingAssets);
                }
                // Twenty columns, matching the issues CREATE statement. A field added to the
                // entity must appear both here and in createAllTables, and a migration must add
                // it, or this check throws.
                final HashMap<String, TableInfo.Column> _columnsIssues = new HashMap<String, TableInfo.Column>(20);
                _columnsIssues.put("display_description", new TableInfo.Column("display_description", "TEXT", false, 0));
                _columnsIssues.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsIssues.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsIssues.put("locale", new TableInfo.Column("locale", "TEXT", false, 0));
                _columnsIssues.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0));
                _columnsIssues.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
                _columnsIssues.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", false, 0));
                _columnsIssues.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
                _columnsIssues.put("coming_soon", new TableInfo.Column("coming_soon", "INTEGER", false, 0));
                _columnsIssues.put("content_length", new TableInfo.Column("content_length", "INTEGER", false, 0));
                _columnsIssues.put("publication_date", new TableInfo.Column("publication_date", "INTEGER", false, 0));
                _columnsIssues.put("number_of_pages", new TableInfo.Column("number_of_pages", "INTEGER", false, 0));
                _columnsIssues.put("filtered_by_tags", new TableInfo.Column("filtered_by_tags", "INTEGER", false, 0));
                _columnsIssues.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsIssues.put("external_id", new TableInfo.Column("external_id", "TEXT", false, 0));
                _columnsIssues.put("paid", new TableInfo.Column("paid", "INTEGER", false, 0));
                _columnsIssues.put("locked", new TableInfo.Column("locked", "INTEGER", false, 0));
                _columnsIssues.put("publication_id", new TableInfo.Column("publication_id", "TEXT", false, 0));
                _columnsIssues.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
                _columnsIssues.put("forceContentPageShareEnabled", new TableInfo.Column("forceContentPageShareEnabled", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIssues = new HashSet<TableInfo.ForeignKey>(1);
                // The single key that makes issues disappear with their publication.
                _foreignKeysIssues.add(new TableInfo.ForeignKey("publications", "CASCADE", "NO ACTION",Arrays.asList("publication_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesIssues = new HashSet<TableInfo.Index>(1);
                _indicesIssues.add(new TableInfo.Index("index_issues_publication_id", false, Arrays.asList("publication_id")));
                final TableInfo _infoIssues = new TableInfo("issues", _columnsIssues, _foreignKeysIssues, _indicesIssues);
                final TableInfo _existingIssues = TableInfo.read(_db, "issues");
                if (!_infoIssues.equals(_existingIssues)) {
                    throw new IllegalStateException("Migration didn't properly handle issues(com.raltalor.purple.android.kiosk.purple.model.database.Issue).\n"
                            + " Expected:\n" + _infoIssues + "\n"
                            + " Found:\n" + _existingIssues);
                }
                // Eight columns: the assets layout plus number_of_pages, with the same three
                // cascading parents.
                final HashMap<String, TableInfo.Column> _columnsContentBundles = new HashMap<String, TableInfo.Column>(8);
                _columnsContentBundles.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
                _columnsContentBundles.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsContentBundles.put("content_length", new TableInfo.Column("content_length", "INTEGER", false, 0));
                _columnsContentBundles.put("issue_id", new TableInfo.Column("issue_id", "TEXT", false, 0));
                _columnsContentBundles.put("preview_issue_id", new TableInfo.Column("preview_issue_id", "TEXT", false, 0));
                _columnsContentBundles.put("promo_content_id", new TableInfo.Column("promo_content_id", "TEXT", false, 0));
                _columnsContentBundles.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsContentBundles.put("number_of_pages", new TableInfo.Column("number_of_pages", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContentBundles = new HashSet<TableInfo.ForeignKey>(3);
                _foreignKeysContentBundles.add(new TableInfo.ForeignKey("issues", "CASCADE", "NO ACTION",Arrays.asList("issue_id"), Arrays.asList("id")));
                _foreignKeysContentBundles.add(new TableInfo.ForeignKey("preview_issues", "CASCADE", "NO ACTION",Arrays.asList("preview_issue_id"), Arrays.asList("id")));
                _foreignKeysContentBundles.add(new TableInfo.ForeignKey("promo_contents", "CASCADE", "NO ACTION",Arrays.asList("promo_content_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesContentBundles = new HashSet<TableInfo.Index>(4);
                _indicesContentBundles.add(new TableInfo.Index("index_content_bundles_issue_id_preview_issue_id_promo_content_id", true, Arrays.asList("issue_id","preview_issue_id","promo_content_id")));
                _indicesContentBundles.add(new TableInfo.Index("index_content_bundles_issue_id", false, Arrays.asList("issue_id")));
                _indicesContentBundles.add(new TableInfo.Index("index_content_bundles_preview_issue_id", false, Arrays.asList("preview_issue_id")));
                _indicesContentBundles.add(new TableInfo.Index("index_content_bundles_promo_content_id", false, Arrays.asList("promo_content_id")));
                final TableInfo _infoContentBundles = new TableInfo("content_bundles", _columnsContentBundles, _foreignKeysContentBundles, _indicesContentBundles);
                final TableInfo _existingContentBundles = TableInfo.read(_db, "content_bundles");
                if (!_infoContentBundles.equals(_existingContentBundles)) {
                    throw new IllegalStateException("Migration didn't properly handle content_bundles(com.raltalor.purple.android.kiosk.purple.model.database.ContentBundle).\n"
                            + " Expected:\n" + _infoContentBundles + "\n"
                            + " Found:\n" + _existingContentBundles);
                }
                // Fifteen columns, with one key to issues and its matching index.
                final HashMap<String, TableInfo.Column> _columnsPreviewIssues = new HashMap<String, TableInfo.Column>(15);
                _columnsPreviewIssues.put("display_description", new TableInfo.Column("display_description", "TEXT", false, 0));
                _columnsPreviewIssues.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsPreviewIssues.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsPreviewIssues.put("locale", new TableInfo.Column("locale", "TEXT", false, 0));
                _columnsPreviewIssues.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0));
                _columnsPreviewIssues.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
                _columnsPreviewIssues.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", false, 0));
                _columnsPreviewIssues.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
                _columnsPreviewIssues.put("coming_soon", new TableInfo.Column("coming_soon", "INTEGER", false, 0));
                _columnsPreviewIssues.put("content_length", new TableInfo.Column("content_length", "INTEGER", false, 0));
                _columnsPreviewIssues.put("publication_date", new TableInfo.Column("publication_date", "INTEGER", false, 0));
                _columnsPreviewIssues.put("number_of_pages", new TableInfo.Column("number_of_pages", "INTEGER", false, 0));
                _columnsPreviewIssues.put("filtered_by_tags", new TableInfo.Column("filtered_by_tags", "INTEGER", false, 0));
                _columnsPreviewIssues.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsPreviewIssues.put("issue_id", new TableInfo.Column("issue_id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPreviewIssues = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysPreviewIssues.add(new TableInfo.ForeignKey("issues", "CASCADE", "NO ACTION",Arrays.asList("issue_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPreviewIssues = new HashSet<TableInfo.Index>(1);
                _indicesPreviewIssues.add(new TableInfo.Index("index_preview_issues_issue_id", false, Arrays.asList("issue_id")));
                final TableInfo _infoPreviewIssues = new TableInfo("preview_issues", _columnsPreviewIssues, _foreignKeysPreviewIssues, _indicesPreviewIssues);
                final TableInfo _existingPreviewIssues = TableInfo.read(_db, "preview_issues");
                if (!_infoPreviewIssues.equals(_existingPreviewIssues)) {
                    throw new IllegalStateException("Migration didn't properly handle preview_issues(com.raltalor.purple.android.kiosk.purple.model.database.PreviewIssue).\n"
                            + " Expected:\n" + _infoPreviewIssues + "\n"
                            + " Found:\n" + _existingPreviewIssues);
                }
                // Fourteen columns with no keys and no indexes.
                final HashMap<String, TableInfo.Column> _columnsPromoContents = new HashMap<String, TableInfo.Column>(14);
                _columnsPromoContents.put("display_description", new TableInfo.Column("display_description", "TEXT", false, 0));
                _columnsPromoContents.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsPromoContents.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsPromoContents.put("locale", new TableInfo.Column("locale", "TEXT", false, 0));
                _columnsPromoContents.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0));
                _columnsPromoContents.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
                _columnsPromoContents.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", false, 0));
                _columnsPromoContents.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
                _columnsPromoContents.put("coming_soon", new TableInfo.Column("coming_soon", "INTEGER", false, 0));
                _columnsPromoContents.put("content_length", new TableInfo.Column("content_length", "INTEGER", false, 0));
                _columnsPromoContents.put("publication_date", new TableInfo.Column("publication_date", "INTEGER", false, 0));
                _columnsPromoContents.put("number_of_pages", new TableInfo.Column("number_of_pages", "INTEGER", false, 0));
                _columnsPromoContents.put("filtered_by_tags", new TableInfo.Column("filtered_by_tags", "INTEGER", false, 0));
                _columnsPromoContents.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                // The sets are empty, so a migration that adds any foreign key or index to
                // promo_contents makes validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPromoContents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPromoContents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPromoContents = new TableInfo("promo_contents", _columnsPromoContents, _foreignKeysPromoContents, _indicesPromoContents);
                final TableInfo _existingPromoContents = TableInfo.read(_db, "promo_contents");
                if (!_infoPromoContents.equals(_existingPromoContents)) {
                    throw new IllegalStateException("Migration didn't properly handle promo_contents(com.raltalor.purple.android.kiosk.purple.model.database.PromoContent).\n"
                            + " Expected:\n" + _infoPromoContents + "\n"
                            + " Found:\n" + _existingPromoContents);
                }
                // Six columns. Three cascading parents are expected, with a unique composite index
                // and one single-column index per parent.
                final HashMap<String, TableInfo.Column> _columnsProperties = new HashMap<String, TableInfo.Column>(6);
                _columnsProperties.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsProperties.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsProperties.put("value", new TableInfo.Column("value", "TEXT", false, 0));
                _columnsProperties.put("issue_id", new TableInfo.Column("issue_id", "TEXT", false, 0));
                _columnsProperties.put("publication_id", new TableInfo.Column("publication_id", "TEXT", false, 0));
                _columnsProperties.put("subscription_id", new TableInfo.Column("subscription_id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProperties = new HashSet<TableInfo.ForeignKey>(3);
                _foreignKeysProperties.add(new TableInfo.ForeignKey("issues", "CASCADE", "NO ACTION",Arrays.asList("issue_id"), Arrays.asList("id")));
                _foreignKeysProperties.add(new TableInfo.ForeignKey("publications", "CASCADE", "NO ACTION",Arrays.asList("publication_id"), Arrays.asList("id")));
                _foreignKeysProperties.add(new TableInfo.ForeignKey("subscriptions", "CASCADE", "NO ACTION",Arrays.asList("subscription_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesProperties = new HashSet<TableInfo.Index>(4);
                _indicesProperties.add(new TableInfo.Index("index_properties_issue_id_publication_id_subscription_id", true, Arrays.asList("issue_id","publication_id","subscription_id")));
                _indicesProperties.add(new TableInfo.Index("index_properties_issue_id", false, Arrays.asList("issue_id")));
                _indicesProperties.add(new TableInfo.Index("index_properties_publication_id", false, Arrays.asList("publication_id")));
                _indicesProperties.add(new TableInfo.Index("index_properties_subscription_id", false, Arrays.asList("subscription_id")));
                final TableInfo _infoProperties = new TableInfo("properties", _columnsProperties, _foreignKeysProperties, _indicesProperties);
                final TableInfo _existingProperties = TableInfo.read(_db, "properties");
                if (!_infoProperties.equals(_existingProperties)) {
                    throw new IllegalStateException("Migration didn't properly handle properties(com.raltalor.purple.android.kiosk.purple.model.database.Property).\n"
                            + " Expected:\n" + _infoProperties + "\n"
                            + " Found:\n" + _existingProperties);
                }
                // Twelve columns and no keys or indexes. current_issue_id is checked only as a
                // nullable TEXT column.
                final HashMap<String, TableInfo.Column> _columnsPublications = new HashMap<String, TableInfo.Column>(12);
                _columnsPublications.put("display_description", new TableInfo.Column("display_description", "TEXT", false, 0));
                _columnsPublications.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsPublications.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsPublications.put("locale", new TableInfo.Column("locale", "TEXT", false, 0));
                _columnsPublications.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0));
                _columnsPublications.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsPublications.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", false, 0));
                _columnsPublications.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
                _columnsPublications.put("current_issue_id", new TableInfo.Column("current_issue_id", "TEXT", false, 0));
                _columnsPublications.put("print_subscription_enabled", new TableInfo.Column("print_subscription_enabled", "INTEGER", false, 0));
                _columnsPublications.put("free_consumable", new TableInfo.Column("free_consumable", "INTEGER", false, 0));
                _columnsPublications.put("free_consumption_days", new TableInfo.Column("free_consumption_days", "INTEGER", false, 0));
                // The empty sets mean publications must stay free of foreign keys and extra
                // indexes after a migration.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPublications = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPublications = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPublications = new TableInfo("publications", _columnsPublications, _foreignKeysPublications, _indicesPublications);
                final TableInfo _existingPublications = TableInfo.read(_db, "publications");
                if (!_infoPublications.equals(_existingPublications)) {
                    throw new IllegalStateException("Migration didn't properly handle publications(com.raltalor.purple.android.kiosk.purple.model.database.Publication).\n"
                            + " Expected:\n" + _infoPublications + "\n"
                            + " Found:\n" + _existingPublications);
                }
                // Twelve columns, with one cascading key to publications and its index.
                final HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<String, TableInfo.Column>(12);
                _columnsSubscriptions.put("display_description", new TableInfo.Column("display_description", "TEXT", false, 0));
                _columnsSubscriptions.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsSubscriptions.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSubscriptions.put("locale", new TableInfo.Column("locale", "TEXT", false, 0));
                _columnsSubscriptions.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0));
                _columnsSubscriptions.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
                _columnsSubscriptions.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsSubscriptions.put("period", new TableInfo.Column("period", "TEXT", false, 0));
                _columnsSubscriptions.put("unlocks_all_content_during_period", new TableInfo.Column("unlocks_all_content_during_period", "INTEGER", false, 0));
                _columnsSubscriptions.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", false, 0));
                _columnsSubscriptions.put("hidden", new TableInfo.Column("hidden", "INTEGER", false, 0));
                _columnsSubscriptions.put("publication_id", new TableInfo.Column("publication_id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSubscriptions.add(new TableInfo.ForeignKey("publications", "CASCADE", "NO ACTION",Arrays.asList("publication_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<TableInfo.Index>(1);
                _indicesSubscriptions.add(new TableInfo.Index("index_subscriptions_publication_id", false, Arrays.asList("publication_id")));
                final TableInfo _infoSubscriptions = new TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
                final TableInfo _existingSubscriptions = TableInfo.read(_db, "subscriptions");
                if (!_infoSubscriptions.equals(_existingSubscriptions)) {
                    throw new IllegalStateException("Migration didn't properly handle subscriptions(com.raltalor.purple.android.kiosk.purple.model.database.Subscription).\n"
                            + " Expected:\n" + _infoSubscriptions + "\n"
                            + " Found:\n" + _existingSubscriptions);
                }
                // Five columns, two cascading parents, a unique pair index and one index per
                // parent.
                final HashMap<String, TableInfo.Column> _columnsThumbnails = new HashMap<String, TableInfo.Column>(5);
                _columnsThumbnails.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsThumbnails.put("kind", new TableInfo.Column("kind", "TEXT", false, 0));
                _columnsThumbnails.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsThumbnails.put("issue_id", new TableInfo.Column("issue_id", "TEXT", false, 0));
                _columnsThumbnails.put("publication_id", new TableInfo.Column("publication_id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysThumbnails = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysThumbnails.add(new TableInfo.ForeignKey("issues", "CASCADE", "NO ACTION",Arrays.asList("issue_id"), Arrays.asList("id")));
                _foreignKeysThumbnails.add(new TableInfo.ForeignKey("publications", "CASCADE", "NO ACTION",Arrays.asList("publication_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesThumbnails = new HashSet<TableInfo.Index>(3);
                _indicesThumbnails.add(new TableInfo.Index("index_thumbnails_issue_id_publication_id", true, Arrays.asList("issue_id","publication_id")));
                _indicesThumbnails.add(new TableInfo.Index("index_thumbnails_issue_id", false, Arrays.asList("issue_id")));
                _indicesThumbnails.add(new TableInfo.Index("index_thumbnails_publication_id", false, Arrays.asList("publication_id")));
                final TableInfo _infoThumbnails = new TableInfo("thumbnails", _columnsThumbnails, _foreignKeysThumbnails, _indicesThumbnails);
                final TableInfo _existingThumbnails = TableInfo.read(_db, "thumbnails");
                if (!_infoThumbnails.equals(_existingThumbnails)) {
                    throw new IllegalStateException("Migration didn't properly handle thumbnails(com.raltalor.purple.android.kiosk.purple.model.database.Thumbnail).\n"
                            + " Expected:\n" + _infoThumbnails + "\n"
                            + " Found:\n" + _existingThumbnails);
                }
                // publication_id is both not null and at position 1 of the primary key, so after a
                // migration the file must still key this table by publication.
                final HashMap<String, TableInfo.Column> _columnsTocSettings = new HashMap<String, TableInfo.Column>(3);
                _columnsTocSettings.put("publication_id", new TableInfo.Column("publication_id", "TEXT", true, 1));
                _columnsTocSettings.put("page_labels_enabled", new TableInfo.Column("page_labels_enabled", "INTEGER", false, 0));
                _columnsTocSettings.put("style", new TableInfo.Column("style", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTocSettings = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysTocSettings.add(new TableInfo.ForeignKey("publications", "CASCADE", "NO ACTION",Arrays.asList("publication_id"), Arrays.asList("id")));
                // No indexes are expected for toc_settings.
                final HashSet<TableInfo.Index> _indicesTocSettings = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTocSettings = new TableInfo("toc_settings", _columnsTocSettings, _foreignKeysTocSettings, _indicesTocSettings);
                final TableInfo _existingTocSettings = TableInfo.read(_db, "toc_settings");
                if (!_infoTocSettings.equals(_existingTocSettings)) {
                    throw new IllegalStateException("Migration didn't properly handle toc_settings(com.raltalor.purple.android.kiosk.purple.model.database.TocSettings).\n"
                            + " Expected:\n" + _infoTocSettings + "\n"
                            + " Found:\n" + _existingTocSettings);
                }
            }
        }, "c5b5a5d9bc01370da6a24a43ce501373", "c80d9257feb33313eb791ac07ce25769");
        // The file name comes from the Room configuration, and the RoomOpenHelper built above is
        // installed as the callback. That callback is what drives creation, migration, validation
        // and onOpen.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory carried in the configuration builds the actual helper, so a different SQLite
        // implementation can be plugged in without changing this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only writes to tables named here notify observers. A table added to the schema but not
        // listed here would change without any observer hearing about it.
        return new InvalidationTracker(this, "assets","issues","content_bundles","preview_issues","promo_contents","properties","publications","subscriptions","thumbnails","toc_settings");
    }

    // Empties every table in one transaction, then shrinks the file. If one delete throws, the
    // transaction rolls back, so either every table is emptied or none is.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        super.assertNotMainThread();
        // Opens the database first if needed, which may create or migrate the file before anything
        // is deleted.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Deferred foreign-key checks need the SQLite version shipped from API 21 onward. Older
        // devices take the other branch.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            // SQLite ignores changes to foreign_keys while a transaction is open, so on older
            // devices enforcement is switched off before the transaction begins.
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            // Goes through the RoomDatabase methods rather than the raw connection, so the
            // transaction is the one Room and its change tracking use.
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // Postpones foreign-key checks until commit, when every table is already empty and
                // no check can fail. SQLite clears this setting by itself when the transaction
                // ends.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Cascades still run during these deletes. Deleting issues, for example, already
            // removes the content_bundles, preview_issues, properties and thumbnails rows that
            // point at issues, so the later DELETEs clear only what is left.
            _db.execSQL("DELETE FROM `assets`");
            _db.execSQL("DELETE FROM `issues`");
            _db.execSQL("DELETE FROM `content_bundles`");
            _db.execSQL("DELETE FROM `preview_issues`");
            _db.execSQL("DELETE FROM `promo_contents`");
            _db.execSQL("DELETE FROM `properties`");
            _db.execSQL("DELETE FROM `publications`");
            _db.execSQL("DELETE FROM `subscriptions`");
            _db.execSQL("DELETE FROM `thumbnails`");
            _db.execSQL("DELETE FROM `toc_settings`");
            // Reached only when all ten deletes succeed. An exception skips this line, and
            // endTransaction then rolls back every delete.
            super.setTransactionSuccessful();
        } finally {
            // Sits in finally so the transaction is closed even when a delete throws.
            super.endTransaction();
            // Restores enforcement on older devices whether or not the deletes succeeded, so the
            // connection is not left without foreign keys.
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full checkpoint copies pending write-ahead-log pages into the main file. The
            // returned cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When clearAllTables was called within an
            // outer transaction, the connection is still in one here and the file is not shrunk.
            if (!_db.inTransaction()) {
                // Rebuilds the file so the pages freed by the deletes are returned to the file
                // system.
                _db.execSQL("VACUUM");
            }
        }
    }
}
