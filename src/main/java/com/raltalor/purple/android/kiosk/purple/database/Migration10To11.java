package com.raltalor.purple.android.kiosk.purple.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration10To11 extends BaseMigration {
    /**
     * The constructor is private, so this shared instance is the only object of the class. It has
     * no fields, so one instance serves every use.
     */
    public static final Migration10To11 INSTANCE = new Migration10To11();

    private Migration10To11() {
        super(10, 11);
    }

    /**
     * Moves the old assets rows into a table declared with three cascading foreign keys and a
     * unique composite index. It runs while foreign_keys is OFF, so the copy does not check that
     * each referenced parent row exists.
     */
    private final void rebuildAssetsTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Renaming first frees the name for the new definition and keeps the data reachable for
        // the copy. SQLite's ALTER TABLE cannot add foreign key clauses to an existing table,
        // hence the full rebuild.
        supportSQLiteDatabase.execSQL("ALTER TABLE `assets` RENAME TO `assets_old`;");
        // IF NOT EXISTS has no effect here, since the rename just moved the only table of this
        // name. All three link columns are nullable, so an asset may point at an issue, a preview
        // issue, a promo content, or none of them.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `assets` (`version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, `preview_issue_id` TEXT, `promo_content_id` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`preview_issue_id`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`promo_content_id`) REFERENCES `promo_contents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique index exists before the copy, so two old rows equal and non-NULL in all three
        // columns make the INSERT fail. SQLite treats NULLs as distinct in unique indexes, so two
        // rows of ('a', NULL, NULL) both go in.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX `index_assets_issue_id_preview_issue_id_promo_content_id` ON `assets` (`issue_id`, `preview_issue_id`, `promo_content_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_assets_issue_id` ON `assets` (`issue_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_assets_preview_issue_id` ON `assets` (`preview_issue_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_assets_promo_content_id` ON `assets` (`promo_content_id`)");
        // Columns are named on both sides in matching order, so the copy does not depend on column
        // positions: id is listed first here though it is seventh in the new definition. Every
        // listed column must exist in assets_old or the statement fails.
        supportSQLiteDatabase.execSQL("INSERT INTO `assets`(`id`, `version`, `url`, `content_length`, `issue_id`, `preview_issue_id`, `promo_content_id`)\nSELECT `id`, `version`, `url`, `content_length`, `issue_id`, `preview_issue_id`, `promo_content_id`\nFROM `assets_old`");
        // Dropping the renamed table after the insert leaves only the new one, and any indexes
        // still attached to assets_old go with it.
        supportSQLiteDatabase.execSQL("DROP TABLE `assets_old`;");
    }

    /**
     * Same rebuild as for assets, with number_of_pages as an eighth column; that column was added
     * to content_bundles by Migration6To7.
     */
    private final void rebuildContentBundlesTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `content_bundles` RENAME TO `content_bundles_old`;");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `content_bundles` (`version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, `preview_issue_id` TEXT, `promo_content_id` TEXT, `id` TEXT NOT NULL, `number_of_pages` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`preview_issue_id`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`promo_content_id`) REFERENCES `promo_contents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index follows the same NULL rule as the assets one: only rows equal and non-NULL in
        // all of issue_id, preview_issue_id and promo_content_id collide.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX `index_content_bundles_issue_id_preview_issue_id_promo_content_id` ON `content_bundles` (`issue_id`, `preview_issue_id`, `promo_content_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_content_bundles_issue_id` ON `content_bundles` (`issue_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_content_bundles_preview_issue_id` ON `content_bundles` (`preview_issue_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_content_bundles_promo_content_id` ON `content_bundles` (`promo_content_id`)");
        supportSQLiteDatabase.execSQL("INSERT INTO `content_bundles`(`id`, `version`, `url`, `content_length`, `issue_id`, `preview_issue_id`, `promo_content_id`, `number_of_pages`)\nSELECT `id`, `version`, `url`, `content_length`, `issue_id`, `preview_issue_id`, `promo_content_id`, `number_of_pages`\nFROM `content_bundles_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `content_bundles_old`;");
    }

    /**
     * Rebuilds issues with a single cascading link to publications. issues is itself the parent
     * named by the assets, content_bundles, preview_issues, properties and thumbnails definitions.
     */
    private final void rebuildIssuesTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `issues` RENAME TO `issues_old`;");
        // The list carries locked, external_id, publication_date, sort_index and alias, added by
        // earlier steps in this package. forceContentPageShareEnabled is absent here and comes
        // only from Migration11To12. Once enforcement is on, deleting a publication removes its
        // issues.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `issues` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, `content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `filtered_by_tags` INTEGER, `id` TEXT NOT NULL, `external_id` TEXT, `paid` INTEGER, `locked` INTEGER, `publication_id` TEXT, `alias` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_issues_publication_id` ON `issues` (`publication_id`)");
        // The nineteen names are paired by position across the two lists, so a new column has to
        // be added to both lists at the same place.
        supportSQLiteDatabase.execSQL("INSERT INTO `issues`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`, `external_id`, `paid`, `locked`, `publication_id`, `alias`)\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`, `external_id`, `paid`, `locked`, `publication_id`, `alias`\nFROM `issues_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `issues_old`;");
    }

    /**
     * Rebuilds preview_issues with an issue_id link to issues. With enforcement on, deleting an
     * issue removes its previews and, through the assets and content_bundles keys, their rows too.
     */
    private final void rebuildPreviewIssuesTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `preview_issues` RENAME TO `preview_issues_old`;");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `preview_issues` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, `content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `filtered_by_tags` INTEGER, `id` TEXT NOT NULL, `issue_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_preview_issues_issue_id` ON `preview_issues` (`issue_id`)");
        supportSQLiteDatabase.execSQL("INSERT INTO `preview_issues`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`, `issue_id`)\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`, `issue_id`\nFROM `preview_issues_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `preview_issues_old`;");
    }

    /**
     * promo_contents gets no foreign key, only the NOT NULL primary key, so no extra index is
     * created for it.
     */
    private final void rebuildPromoContentsTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `promo_contents` RENAME TO `promo_contents_old`;");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `promo_contents` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, `content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `filtered_by_tags` INTEGER, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("INSERT INTO `promo_contents`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`)\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`\nFROM `promo_contents_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `promo_contents_old`;");
    }

    /**
     * Rebuilds properties, each row optionally tied to an issue, a publication or a subscription,
     * with every link cascading on delete.
     */
    private final void rebuildPropertiesTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `properties` RENAME TO `properties_old`;");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `properties` (`id` TEXT NOT NULL, `name` TEXT, `value` TEXT, `issue_id` TEXT, `publication_id` TEXT, `subscription_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`subscription_id`) REFERENCES `subscriptions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A property row may fill any mix of the three link columns. The unique index rejects a
        // second row only when all three values are non-NULL and equal.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX `index_properties_issue_id_publication_id_subscription_id` ON `properties` (`issue_id`, `publication_id`, `subscription_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_properties_issue_id` ON `properties` (`issue_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_properties_publication_id` ON `properties` (`publication_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_properties_subscription_id` ON `properties` (`subscription_id`)");
        supportSQLiteDatabase.execSQL("INSERT INTO `properties`(`id`, `name`, `value`, `issue_id`, `publication_id`, `subscription_id`)\nSELECT `id`, `name`, `value`, `issue_id`, `publication_id`, `subscription_id`\nFROM `properties_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `properties_old`;");
    }

    /**
     * publications sits at the top of the key graph: it has no foreign key of its own, and
     * current_issue_id is a plain TEXT column rather than a reference to issues.
     */
    private final void rebuildPublicationsTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `publications` RENAME TO `publications_old`;");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `id` TEXT NOT NULL, `sort_index` INTEGER, `version` INTEGER, `current_issue_id` TEXT, `print_subscription_enabled` INTEGER, `free_consumable` INTEGER, `free_consumption_days` INTEGER, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("INSERT INTO `publications`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `sort_index`, `version`, `current_issue_id`, `print_subscription_enabled`, `free_consumable`, `free_consumption_days`)\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `sort_index`, `version`, `current_issue_id`, `print_subscription_enabled`, `free_consumable`, `free_consumption_days`\nFROM `publications_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `publications_old`;");
    }

    /**
     * subscriptions refers to publications and is in turn referred to by properties, so deleting a
     * publication cascades through subscriptions to their properties.
     */
    private final void rebuildSubscriptionsTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `subscriptions` RENAME TO `subscriptions_old`;");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `id` TEXT NOT NULL, `period` TEXT, `unlocks_all_content_during_period` INTEGER, `sort_index` INTEGER, `hidden` INTEGER, `publication_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_subscriptions_publication_id` ON `subscriptions` (`publication_id`)");
        supportSQLiteDatabase.execSQL("INSERT INTO `subscriptions`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `period`, `unlocks_all_content_during_period`, `sort_index`, `hidden`, `publication_id`)\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `period`, `unlocks_all_content_during_period`, `sort_index`, `hidden`, `publication_id`\nFROM `subscriptions_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `subscriptions_old`;");
    }

    /**
     * thumbnails can hang off an issue or a publication. The unique index allows at most one row
     * for each pair where both values are non-NULL.
     */
    private final void rebuildThumbnailsTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `thumbnails` RENAME TO `thumbnails_old`;");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `thumbnails` (`id` TEXT NOT NULL, `kind` TEXT, `url` TEXT, `issue_id` TEXT, `publication_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX `index_thumbnails_issue_id_publication_id` ON `thumbnails` (`issue_id`, `publication_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_thumbnails_issue_id` ON `thumbnails` (`issue_id`)");
        supportSQLiteDatabase.execSQL("CREATE  INDEX `index_thumbnails_publication_id` ON `thumbnails` (`publication_id`)");
        supportSQLiteDatabase.execSQL("INSERT INTO `thumbnails`(`id`, `kind`, `url`, `issue_id`, `publication_id`)\nSELECT `id`, `kind`, `url`, `issue_id`, `publication_id`\nFROM `thumbnails_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `thumbnails_old`;");
    }

    /**
     * toc_settings uses publication_id as both its primary key and its foreign key, so there is at
     * most one settings row per publication.
     */
    private final void rebuildTocSettingsTable(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("ALTER TABLE `toc_settings` RENAME TO `toc_settings_old`;");
        // Unlike the table from Migration8To9, this definition marks publication_id NOT NULL and
        // drops DEFERRABLE INITIALLY DEFERRED, so the key is checked per statement once
        // enforcement is on. An old row with a NULL publication_id makes the INSERT fail.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `toc_settings` (`publication_id` TEXT NOT NULL, `page_labels_enabled` INTEGER, `style` TEXT, PRIMARY KEY(`publication_id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        supportSQLiteDatabase.execSQL("INSERT INTO `toc_settings`(`publication_id`, `page_labels_enabled`, `style`)\nSELECT `publication_id`, `page_labels_enabled`, `style`\nFROM `toc_settings_old`");
        supportSQLiteDatabase.execSQL("DROP TABLE `toc_settings_old`;");
    }

    // Recreates every table with the new schema and copies the existing rows over,
    // with foreign key enforcement switched off while the tables are swapped.
    @Override
    public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("PRAGMA foreign_keys=OFF;");
        // Keeps references in other tables pointing at the original names when a table is renamed.
        supportSQLiteDatabase.execSQL("PRAGMA legacy_alter_table=ON;");
        rebuildAssetsTable(supportSQLiteDatabase);
        rebuildIssuesTable(supportSQLiteDatabase);
        rebuildContentBundlesTable(supportSQLiteDatabase);
        rebuildPreviewIssuesTable(supportSQLiteDatabase);
        rebuildPromoContentsTable(supportSQLiteDatabase);
        rebuildPropertiesTable(supportSQLiteDatabase);
        rebuildPublicationsTable(supportSQLiteDatabase);
        rebuildSubscriptionsTable(supportSQLiteDatabase);
        rebuildThumbnailsTable(supportSQLiteDatabase);
        rebuildTocSettingsTable(supportSQLiteDatabase);
        // Turned back OFF so that later renames on this connection rewrite references in other
        // tables as usual.
        supportSQLiteDatabase.execSQL("PRAGMA legacy_alter_table=OFF;");
        // Turning enforcement back on does not recheck rows already copied. SQLite checks foreign
        // keys only on later inserts, updates and deletes, so an orphaned child copied above stays
        // until it is changed.
        supportSQLiteDatabase.execSQL("PRAGMA foreign_keys=ON;");
    }
}
