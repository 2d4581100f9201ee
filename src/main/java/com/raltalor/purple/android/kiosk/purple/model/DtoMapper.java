/*
 * Turns the network DTO tree read from the kiosk feed into entity objects, starting at mapKiosk
 * and descending through publications to their issues, subscriptions, properties, thumbnails,
 * content bundles and assets. Each single-object mapper returns null for a null DTO, while each
 * list mapper needs a non-null list and keeps null elements as null entries. Shared fields are
 * filled by layered copy helpers: copyIssueBaseFields calls copyProductFields, which calls
 * copyPublicationBaseFields, so each entity gets every field of the layers beneath it. The methods
 * keep no state and build new entities on every call.
 */
package com.raltalor.purple.android.kiosk.purple.model;

import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.ProductItem;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.PublicationBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PromoContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.ThumbnailEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;
import com.raltalor.purple.android.kiosk.purple.model.network.AbstractIssueDto;
import com.raltalor.purple.android.kiosk.purple.model.network.AssetDto;
import com.raltalor.purple.android.kiosk.purple.model.network.ContentBundleDto;
import com.raltalor.purple.android.kiosk.purple.model.network.DisplayDataDto;
import com.raltalor.purple.android.kiosk.purple.model.network.IssueDto;
import com.raltalor.purple.android.kiosk.purple.model.network.KioskDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PreviewIssueDto;
import com.raltalor.purple.android.kiosk.purple.model.network.ProductDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PromoContentDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PropertyDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PublicationDto;
import com.raltalor.purple.android.kiosk.purple.model.network.SubscriptionDto;
import com.raltalor.purple.android.kiosk.purple.model.network.ThumbnailDto;
import com.raltalor.purple.android.kiosk.purple.model.network.TocSettingsDto;
import com.raltalor.purple.android.kiosk.purple.model.network.VersionedFileDto;

import java.util.ArrayList;
import java.util.List;

public final class DtoMapper {

    private DtoMapper() {
        // Utility class
    }

    /**
     * Entry point for a parsed kiosk feed: a null feed yields null, and promo content may be null,
     * but the publication list must be present because mapPublications reads its size.
     */
    public static Catalog mapKiosk(KioskDto dto) {
        if (dto == null) {
            return null;
        }
        Catalog result = new Catalog();
        result.setPromoContent(mapPromoContent(dto.getPromoContent()));
        result.setPublications(mapPublications(dto.getPublications()));
        return result;
    }

    /**
     * Every list mapper below has this shape: the result is sized to the input, keeps input order
     * and positions, and a null input list throws NullPointerException at the size call.
     */
    public static List<ContentBundleEntity> mapContentBundles(List<ContentBundleDto> list) {
        List<ContentBundleEntity> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(mapContentBundle(list.get(i)));
        }
        return result;
    }

    public static List<Issue> mapIssues(List<IssueDto> list) {
        List<Issue> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(mapIssue(list.get(i)));
        }
        return result;
    }

    public static List<PropertyEntity> mapProperties(List<PropertyDto> list) {
        List<PropertyEntity> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(mapProperty(list.get(i)));
        }
        return result;
    }

    public static List<Publication> mapPublications(List<PublicationDto> list) {
        List<Publication> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(mapPublication(list.get(i)));
        }
        return result;
    }

    public static List<SubscriptionEntity> mapSubscriptions(List<SubscriptionDto> list) {
        List<SubscriptionEntity> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(mapSubscription(list.get(i)));
        }
        return result;
    }

    public static List<ThumbnailEntity> mapThumbnails(List<ThumbnailDto> list) {
        List<ThumbnailEntity> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(mapThumbnail(list.get(i)));
        }
        return result;
    }

    public static List<Asset> mapAssets(List<AssetDto> list) {
        List<Asset> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(mapAsset(list.get(i)));
        }
        return result;
    }

    /**
     * Assets reuse the file fields shared with content bundles and add only their own id.
     */
    public static Asset mapAsset(AssetDto dto) {
        if (dto == null) {
            return null;
        }
        Asset result = new Asset();
        copyFileFields(dto, result);
        result.setAssetId(dto.getAssetId());
        return result;
    }

    /**
     * Unlike issues, a publication takes its version and sort index directly here rather than
     * through a copy helper.
     */
    public static Publication mapPublication(PublicationDto dto) {
        if (dto == null) {
            return null;
        }
        Publication result = new Publication();
        copyPublicationBaseFields(dto, result);
        result.setId(dto.getPublicationId());
        result.setSortIndex(dto.getIndex());
        result.setVersion(dto.getVersion());
        result.setCurrentIssueId(dto.getCurrentIssueId());
        result.setPrintSubscriptionEnabled(dto.isPrintSubscriptionEnabled());
        result.setFreeConsumable(dto.isFreeConsumable());
        result.setFreeConsumptionDays(dto.getFreeConsumptionDays());
        // Missing TOC settings stay null, but the issues, subscriptions and properties lists must
        // be non-null, since their mappers read each list's size.
        result.setTocSettings(mapTocSettings(dto.getTocSettings()));
        result.setIssues(mapIssues(dto.getIssues()));
        result.setSubscriptions(mapSubscriptions(dto.getSubscriptions()));
        result.setProperties(mapProperties(dto.getProperties()));
        return result;
    }

    /**
     * copyProductFields fills the display fields and the product id; the DTO's index becomes the
     * sort index, and its subscription period is passed through unchanged.
     */
    public static SubscriptionEntity mapSubscription(SubscriptionDto dto) {
        if (dto == null) {
            return null;
        }
        SubscriptionEntity result = new SubscriptionEntity();
        copyProductFields(dto, result);
        result.setId(dto.getSubscriptionId());
        result.setUnlocksAllContentDuringPeriod(dto.isUnlocksAllContentDuringPeriod());
        result.setHidden(dto.isHidden());
        result.setSortIndex(dto.getIndex());
        result.setPeriod(dto.getSubscriptionPeriod());
        result.setProperties(mapProperties(dto.getProperties()));
        return result;
    }

    /**
     * Shared issue fields come from copyIssueBaseFields; the setters after it add issue-only
     * values such as ids, alias and the paid and locked flags.
     */
    public static Issue mapIssue(IssueDto dto) {
        if (dto == null) {
            return null;
        }
        Issue result = new Issue();
        copyIssueBaseFields(dto, result);
        result.setIssueId(dto.getIssueId());
        result.setExternalId(dto.getExternalIssueId());
        result.setAlias(dto.getAlias());
        result.setPaid(dto.isPaidContent());
        result.setLocked(dto.isLockedContent());
        // An issue without a preview keeps a null preview, since mapPreviewIssue passes null
        // through.
        result.setPreviewIssue(mapPreviewIssue(dto.getPreviewIssue()));
        result.setForceContentPageShareEnabled(dto.isForceContentPageShareEnabled());
        result.setProperties(mapProperties(dto.getProperties()));
        return result;
    }

    /**
     * Promo content carries nothing beyond the shared issue fields, yet its content bundle and
     * asset lists must still be non-null.
     */
    public static PromoContent mapPromoContent(PromoContentDto dto) {
        if (dto == null) {
            return null;
        }
        PromoContent result = new PromoContent();
        copyIssueBaseFields(dto, result);
        return result;
    }

    public static PreviewIssue mapPreviewIssue(PreviewIssueDto dto) {
        if (dto == null) {
            return null;
        }
        PreviewIssue result = new PreviewIssue();
        copyIssueBaseFields(dto, result);
        // The preview's id comes from the DTO's node id, not from an issue id.
        result.setId(dto.getNodeId());
        return result;
    }

    public static PropertyEntity mapProperty(PropertyDto dto) {
        if (dto == null) {
            return null;
        }
        PropertyEntity result = new PropertyEntity();
        result.setName(dto.getName());
        result.setValue(dto.getValue());
        return result;
    }

    public static ThumbnailEntity mapThumbnail(ThumbnailDto dto) {
        if (dto == null) {
            return null;
        }
        ThumbnailEntity result = new ThumbnailEntity();
        result.setKind(dto.getKind());
        result.setUrl(dto.getUrl());
        return result;
    }

    /**
     * Only the field names change here: the page-label flag and the style are copied as they are.
     */
    public static TocSettingsEntity mapTocSettings(TocSettingsDto dto) {
        if (dto == null) {
            return null;
        }
        TocSettingsEntity result = new TocSettingsEntity();
        result.setPageLabelsEnabled(dto.isTocPageLabelsEnabled());
        result.setStyle(dto.getTocStyle());
        return result;
    }

    /**
     * Bundle id and page count are added on top of the shared file fields.
     */
    public static ContentBundleEntity mapContentBundle(ContentBundleDto dto) {
        if (dto == null) {
            return null;
        }
        ContentBundleEntity result = new ContentBundleEntity();
        copyFileFields(dto, result);
        result.setBundleId(dto.getContentBundleId());
        result.setNumberOfPages(dto.getNumberOfPages());
        return result;
    }

    /**
     * A product is display data plus a product id; this is used for subscriptions and, through
     * copyIssueBaseFields, for issues, previews and promo content.
     */
    public static void copyProductFields(ProductDto from, ProductItem to) {
        copyPublicationBaseFields(from, to);
        to.setProductId(from.getProductId());
    }

    /**
     * Lowest copy layer, shared by publications, subscriptions and every issue kind; both the
     * single thumbnail URL and the thumbnail list are kept, and the list must be non-null.
     */
    public static void copyPublicationBaseFields(DisplayDataDto from, PublicationBase to) {
        to.setDisplayDescription(from.getDisplayDescription());
        to.setDisplayName(from.getDisplayName());
        to.setName(from.getName());
        to.setLocale(from.getLocale());
        to.setThumbnailUrl(from.getThumbnailUrl());
        to.setThumbnails(mapThumbnails(from.getThumbnails()));
    }

    /**
     * Builds on copyProductFields and then adds sort index, version, dates, sizes and flags; both
     * the content bundle list and the asset list must be non-null.
     */
    public static void copyIssueBaseFields(AbstractIssueDto from, IssueBase to) {
        copyProductFields(from, to);
        to.setSortIndex(from.getIndex());
        to.setVersion(from.getVersion());
        to.setComingSoon(from.isComingSoon());
        to.setContentLength(from.getContentLength());
        to.setPublicationDate(from.getPubDate());
        to.setNumberOfPages(from.getNumberOfPages());
        to.setFilteredByTags(from.isFilteredByTags());
        to.setContentBundles(mapContentBundles(from.getContentBundles()));
        to.setAssets(mapAssets(from.getAssets()));
    }

    /**
     * Shared by assets and content bundles: only version, URL and content length
     * are copied.
     */
    public static void copyFileFields(VersionedFileDto from, IssueContent to) {
        // The caller sets the asset or bundle id after this returns.
        to.setVersion(from.getVersion());
        to.setUrl(from.getUrl());
        to.setContentLength(from.getContentLength());
    }
}
