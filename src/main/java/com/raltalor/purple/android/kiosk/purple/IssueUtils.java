/*
 * Static helpers over a catalog tree in which each publication holds issues, an issue may hold one
 * preview issue, and each of these holds further child entities. The find methods walk
 * publications and their issues in list order and return the first match or null, each keyed on a
 * different field. linkHierarchy writes parent references and parent ids into every child, and the
 * bundle builders read those references back, so createIssueBundleWithOptions and
 * createIssueInfoBundle need the publication link set first. Channel status comes from a
 * publication property "channel" with value "true", and filterByChannel builds trimmed copies of
 * publications by access rules on an RxJava io thread.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.google.common.base.Strings;
import com.raltalor.purple.android.app.purple.ColorResources;
import com.raltalor.purple.android.app.purple.PluralsRes;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.ThumbnailEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class IssueUtils
{

    private IssueUtils()
    {
        //avoid instantiation
    }

    /**
     * Same as collectIssues(publications, true), so the merged list is ordered by
     * IssueComparator.INSTANCE.
     */
    public static List<Issue> collectIssues(final List<Publication> publications)
    {
        return collectIssues(publications, true);
    }

    /**
     * Returns the formatted content length, so issues of equal size get the same text.
     */
    public static String getFormattedContentLength(final IssueBase item)
    {
        return ByteFormatter.format(item.getContentLength());
    }

    /**
     * Matches the generic identifier of an issue and of its preview, testing each issue before its
     * own preview, so the first hit in publication-then-issue order wins. Returns null for a null
     * catalog, a null publication list or a null or empty identifier, and skips publications whose
     * issue list is null.
     */
    public static IssueBase findItemByIdentifier(final Catalog catalog, final String itemIdentifier)
    {
        if (catalog != null && catalog.getPublications() != null && !TextUtils.isEmpty(itemIdentifier))
        {
            for (final Publication publication : catalog.getPublications())
            {
                final List<Issue> issues = publication.getIssues();
                if (issues != null)
                {
                    for (final Issue issue : issues)
                    {
                        if (itemIdentifier.equals(issue.getIdentifier()))
                        {
                            return issue;
                        }
                        final PreviewIssue previewIssue = issue.getPreviewIssue();
                        if (previewIssue != null && itemIdentifier.equals(previewIssue.getIdentifier()))
                        {
                            return previewIssue;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The match is exact and case-sensitive, unlike indexOfPublication, and publicationId must be
     * non-null whenever the catalog has publications because equals is called on it.
     */
    public static Publication findPublicationById(final Catalog catalog, final String publicationId)
    {
        if (catalog != null && catalog.getPublications() != null)
        {
            for (final Publication pub : catalog.getPublications())
            {
                if (publicationId.equals(pub.getId()))
                {
                    return pub;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list, so sorting never reorders the publications' own lists, and preview issues
     * are not included. Every issue list must be non-null because addAll throws on null, unlike
     * the find methods, which skip such lists. With sorted false the order is publication order,
     * then each publication's issue order.
     */
    public static List<Issue> collectIssues(final List<Publication> publications, final boolean sorted)
    {
        final List<Issue> collected = new ArrayList<>();
        for (final Publication publication : publications)
        {
            collected.addAll(publication.getIssues());
        }
        if (sorted)
        {
            Collections.sort(collected, IssueComparator.INSTANCE);
        }
        return collected;
    }

    /**
     * Matches only the external id of full issues, so preview issues are never returned; a null
     * catalog, null publications or a null key give null, while an empty key is still searched.
     */
    public static Issue findIssueByKey(final Catalog catalog, final String issueKey)
    {
        if (catalog != null && catalog.getPublications() != null && issueKey != null)
        {
            for (final Publication publication : catalog.getPublications())
            {
                final List<Issue> issues = publication.getIssues();
                if (issues != null)
                {
                    for (final Issue issue : issues)
                    {
                        if (issueKey.equals(issue.getExternalId()))
                        {
                            return issue;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void applyProgressColor(final ProgressBar progressBar)
    {
        ViewUtils.setProgressColor(progressBar, ColorResources.kiosk_progress_color);
    }

    /**
     * Same bundle as createIssueBundleWithOptions with no element to jump to.
     */
    public static Bundle createIssueBundle(final IssueBase item, final Integer initialPage, final boolean isPurchased)
    {
        return createIssueBundleWithOptions(item, initialPage, null, isPurchased);
    }

    /**
     * A null item yields an empty bundle, without even the purchased flag. Otherwise the initial
     * page and jump target are added only when non-null and the purchased flag always. A preview
     * resolves to its parent issue, so the nested bundles describe the full issue; any other
     * IssueBase subtype gets no nested bundles.
     */
    public static Bundle createIssueBundleWithOptions(final IssueBase item, final Integer initialPage, final String jumpToElementId, final boolean isPurchased)
    {
        final Bundle result = new Bundle();
        if (item == null)
        {
            return result;
        }
        if (initialPage != null)
        {
            result.putInt("EXTRA_INITIAL_PAGE", initialPage);
        }
        if (jumpToElementId != null)
        {
            result.putString("EXTRA_JUMP_TO_ELEMENT", jumpToElementId);
        }
        result.putBoolean("EXTRA_PURCHASED_CONTENT", isPurchased);
        final Issue issue;
        if (item instanceof PreviewIssue)
        {
            issue = ((PreviewIssue) item).getIssue();
        }
        else if (item instanceof Issue)
        {
            issue = (Issue) item;
        }
        else
        {
            issue = null;
        }
        if (issue != null)
        {
            // The publication is dereferenced without a null check, so it must already be linked,
            // for example by linkHierarchy.
            final Publication publication = issue.getPublication();
            final Bundle publicationInfoBundle = new Bundle();
            publicationInfoBundle.putString("PUBLICATION_ID", publication.getId());
            publicationInfoBundle.putString("PUBLICATION_NAME", publication.getDisplayName());
            putProperties(publicationInfoBundle, publication.getProperties());
            result.putBundle("PUBLICATION_PROPERTIES", publicationInfoBundle);

            final Bundle issueInfoBundle = new Bundle();
            issueInfoBundle.putString("ISSUE_ID", issue.getIssueId());
            issueInfoBundle.putString("ISSUE_NAME", issue.getDisplayName());
            // Properties are written after the fixed keys into the same bundle, so a property
            // named "issue_id" becomes "ISSUE_ID" and overwrites the id written above.
            putProperties(issueInfoBundle, issue.getProperties());
            result.putBundle("ISSUE_PROPERTIES", issueInfoBundle);
        }
        return result;
    }

    /**
     * Only full issues can count as channel items; a preview returns false even when its parent
     * belongs to a channel publication.
     */
    public static boolean isChannelItem(final IssueBase baseIssue)
    {
        if (baseIssue instanceof Issue)
        {
            return isChannelIssue((Issue) baseIssue);
        }
        else
        {
            return false;
        }
    }

    /**
     * Keys here are lower case and use the item's own identifier, so a preview contributes its own
     * id and name but its parent issue's publication. Any type other than Issue or PreviewIssue
     * throws IllegalArgumentException, and a null baseIssue fails on the first put before that
     * check.
     */
    public static Bundle createIssueInfoBundle(final IssueBase baseIssue)
    {
        final Bundle infoBundle = new Bundle();
        infoBundle.putString("issue_id", baseIssue.getIdentifier());
        infoBundle.putString("issue_name", baseIssue.getDisplayName());
        Publication publication = null;
        if (baseIssue instanceof Issue)
        {
            publication = ((Issue) baseIssue).getPublication();
        }
        else if(baseIssue instanceof PreviewIssue)
        {
            publication = ((PreviewIssue) baseIssue).getIssue().getPublication();
        }
        else
        {
            throw new IllegalArgumentException("baseIssue has to be either Issue or PreviewIssue");
        }

        infoBundle.putString("publication_id", publication.getId());
        infoBundle.putString("publication_name", publication.getDisplayName());
        return infoBundle;
    }

    /**
     * Each property becomes a string entry keyed by its upper-cased name, with Locale.ENGLISH
     * keeping the key independent of the device locale. A null name becomes the empty key, and
     * names that match after upper-casing, such as "Color" and "COLOR", collide so the later value
     * wins.
     */
    private static void putProperties(final Bundle infoBundle, final Collection<PropertyEntity> properties)
    {
        for (final PropertyEntity property : properties)
        {
            final String name = Strings.nullToEmpty(property.getName()).toUpperCase(Locale.ENGLISH);
            infoBundle.putString(name, property.getValue());
        }
    }

    /**
     * No initial page is set, and channelElementId becomes the jump target when non-null. Because
     * the presenter entry is added afterwards, a null issue gives a bundle holding only that
     * entry.
     */
    public static Bundle createChannelIssueBundle(final Issue baseIssue, final String channelElementId, final boolean isPurchased)
    {
        final Bundle intent = createIssueBundleWithOptions(baseIssue, null, channelElementId, isPurchased);
        intent.putString("EXTRA_CONTENT_PRESENTER", "ChannelContentPresenter");
        return intent;
    }

    public static String getPagesText(final Context context, final IssueBase issue)
    {
        final Resources resources = context.getResources();
        final int pages = issue.getNumberOfPages();
        // The count is passed twice: the first picks the quantity form for the current locale and
        // the second is the number formatted into that text.
        return resources.getQuantityString(PluralsRes.pages, pages, pages);
    }

    /**
     * Same walk and issue-before-preview precedence as findItemByIdentifier, but matched on alias.
     */
    public static IssueBase findItemByTitle(final Catalog catalog, final String itemTitle)
    {
        if (catalog != null && catalog.getPublications() != null && !TextUtils.isEmpty(itemTitle))
        {
            for (final Publication publication : catalog.getPublications())
            {
                final List<Issue> issues = publication.getIssues();
                if (issues != null)
                {
                    for (final Issue issue : issues)
                    {
                        if (itemTitle.equals(issue.getAlias()))
                        {
                            return issue;
                        }
                        final IssueBase previewIssue = issue.getPreviewIssue();
                        if (previewIssue != null && itemTitle.equals(previewIssue.getAlias()))
                        {
                            return previewIssue;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns false for an issue whose publication link is not yet set; the issue itself must be
     * non-null.
     */
    public static boolean isChannelIssue(final Issue issue)
    {
        if (issue.getPublication() == null)
        {
            return false;
        }
        return issue.getPublication().hasProperty("channel", "true");
    }

    /**
     * Returns the index of the first publication whose id matches ignoring case, or -1 for a null
     * or empty id or no match; for ids ["News", "Sport"], "sport" gives 1.
     */
    public static int indexOfPublication(final List<Publication> publications, final String requestedPublicationId)
    {
        if (TextUtils.isEmpty(requestedPublicationId))
        {
            return -1;
        }
        final int count = publications.size();
        for (int i = 0; i < count; i++)
        {
            final String publicationId = publications.get(i).getId();
            if (requestedPublicationId.equalsIgnoreCase(publicationId))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same test as isChannelIssue without its null guard, so the publication must be non-null.
     */
    public static boolean isChannelPublication(final Publication publication)
    {
        return publication.hasProperty("channel", "true");
    }

    /**
     * Sets each child's parent reference and parent id, from publication down through issues,
     * previews, thumbnails, content bundles, assets, properties and subscriptions; a second run
     * writes the same values. Every child collection and the TOC settings must be non-null, since
     * each is iterated or dereferenced unchecked.
     */
    public static void linkHierarchy(final Catalog catalog)
    {
        for (final Publication publication : catalog.getPublications())
        {
            final String publicationId = publication.getId();
            for (final Issue issue : publication.getIssues())
            {
                final String issueId = issue.getIssueId();
                issue.setPublication(publication);
                issue.setPublicationId(publicationId);
                final PreviewIssue previewIssue = issue.getPreviewIssue();
                if (previewIssue != null)
                {
                    previewIssue.setIssue(issue);
                    // Preview content bundles and assets receive the preview's identifier, whereas
                    // the full issue's children below receive the issue id.
                    previewIssue.setIssueId(issueId);

                    for (final ContentBundleEntity contentBundle : previewIssue.getContentBundles())
                    {
                        contentBundle.bindPreviewIssue(previewIssue);
                        contentBundle.setPreviewIssueId(previewIssue.getIdentifier());
                    }
                    for (final Asset asset : previewIssue.getAssets())
                    {
                        asset.bindPreviewIssue(previewIssue);
                        asset.setPreviewIssueId(previewIssue.getIdentifier());
                    }
                }
                for (final ThumbnailEntity thumbnail : issue.getThumbnails())
                {
                    thumbnail.setIssue(issue);
                    thumbnail.setIssueId(issueId);
                }
                for (final ContentBundleEntity contentBundle : issue.getContentBundles())
                {
                    contentBundle.bindIssue(issue);
                    contentBundle.setIssueId(issueId);
                }
                for (final Asset asset : issue.getAssets())
                {
                    asset.bindIssue(issue);
                    asset.setIssueId(issueId);
                }
                for (final PropertyEntity property : issue.getProperties())
                {
                    property.bindIssue(issue);
                    property.setIssueId(issueId);
                }
            }
            // Subscriptions link only to their publication, and their properties take the
            // subscription's own id.
            for (final SubscriptionEntity subscription : publication.getSubscriptions())
            {
                subscription.setPublication(publication);
                subscription.setPublicationId(publicationId);
                final List<PropertyEntity> properties = subscription.getProperties();
                for (final PropertyEntity property : properties)
                {
                    property.bindSubscription(subscription);
                    property.setSubscriptionId(subscription.getId());
                }
            }
            final Collection<PropertyEntity> properties = publication.getProperties();
            for (final PropertyEntity property : properties)
            {
                property.bindPublication(publication);
                property.setPublicationId(publicationId);
            }
            publication.getTocSettings().setPublicationId(publicationId);
        }
    }

    /**
     * Keeps the publications whose channel flag matches {@code channelOnly}, removes issues that are not
     * accessible (and, for channels, issues that are not purchased) and drops publications left without issues.
     *
     * @param publications The publications that should be filtered.
     * @param channelOnly  Whether channel publications or regular publications are kept.
     * @param checker      A {@link SubscriptionService} to determine access to issues
     * @return The remaining publications, sorted by their sort index.
     */
    public static Observable<List<Publication>> filterByChannel(final List<Publication> publications, final boolean channelOnly, final SubscriptionService checker)
    {
        // subscribeOn moves the whole pipeline, including the SubscriptionService checks, to the
        // io scheduler; callers choose where results are observed.
        return Observable.fromIterable(publications)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(publication -> channelOnly == isChannelPublication(publication))
                .flatMap(publication ->
                {
                    // Works on a copy, so removing issues leaves the original publication's list
                    // unchanged.
                    final List<Issue> items = new ArrayList<>(publication.getIssues());
                    for (final Iterator<Issue> j = items.iterator(); j.hasNext(); )
                    {
                        final Issue issue = j.next();
                        // && binds tighter than ||, so an issue is dropped when locked, or in
                        // channel mode when unpurchased; an unlocked, unpurchased issue survives
                        // for regular publications but not for channels.
                        if (!checker.isIssueUnlocked(issue) || channelOnly && !checker.isIssuePurchased(issue))
                        {
                            j.remove();
                        }
                    }
                    // Only the fields set below are copied, and the kept issues still link to the
                    // original publication.
                    final Publication finalPublication = new Publication();
                    finalPublication.setIssues(items);
                    finalPublication.setId(publication.getId());
                    finalPublication.setName(publication.getName());
                    finalPublication.setDisplayName(publication.getDisplayName());
                    finalPublication.setSortIndex(publication.getSortIndex());
                    finalPublication.setProperties(publication.getProperties());
                    finalPublication.setSubscriptions(publication.getSubscriptions());

                    return Observable.just(finalPublication);
                })
                .filter(publication -> !publication.getIssues().isEmpty())
                .toSortedList((first, second) -> first.getSortIndex().compareTo(second.getSortIndex()))
                .toObservable();
    }

}
