package com.raltalor.purple.android.kiosk.purple.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.FontLoader;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.IssueOrderComparator;
import com.raltalor.purple.android.kiosk.purple.channel.item.ArticleViewHolder;
import com.raltalor.purple.android.kiosk.purple.channel.item.BaseArticleViewHolder;
import com.raltalor.purple.android.kiosk.purple.channel.item.TopArticleViewHolder;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.network.ApiUriBuilder;

import de.psdev.asyncotto.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Based on {@link RecyclerView.Adapter} this adapter provides all article items for the channels.
 */
public class ChannelArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChannelArticleAdapter.class);

    protected static final Integer TYPE_FEATURED = 1;

    protected static final Integer TYPE_ARTICLE = 2;

    /**
     * Runs parallel to articles: entry i is the view type of articles[i]. The capacity of 100 only
     * presizes the list; it is not a limit.
     */
    private final ArrayList<Integer> itemTypes = new ArrayList<>(100);

    private final ApiUriBuilder articleImageLoader;

    private final SubscriptionService contentFilter;

    private final EventBus imageCache;

    private final FontLoader appResources;

    private final PlaceholderDrawableProvider itemListener;

    private final boolean useAnyChannelId;

    private final List<Issue> articles;

    private ChannelConfig channelConfig;

    private float teaserScale;

    private int spanCount;

    /**
     * Basic constructor for the {@link ChannelArticleAdapter}.
     *
     * @param articleImageLoader passed to the article view holders
     * @param contentFilter used to filter the issues of a channel
     * @param imageCache passed to the article view holders
     * @param appResources passed to the article view holders
     * @param itemListener passed to the article view holders
     * @param useAnyChannelId whether the view of the first item gets the {@code any_channel_article} id
     */
    public ChannelArticleAdapter(final ApiUriBuilder articleImageLoader, final SubscriptionService contentFilter,
            final EventBus imageCache, final FontLoader appResources,
            final PlaceholderDrawableProvider itemListener, final boolean useAnyChannelId) {
        this.articleImageLoader = articleImageLoader;
        this.contentFilter = contentFilter;
        this.imageCache = imageCache;
        this.appResources = appResources;
        this.itemListener = itemListener;
        this.useAnyChannelId = useAnyChannelId;
        this.articles = new ArrayList<>();
        // Ids are plain positions (see getItemId), so an item's id changes whenever the list
        // content shifts.
        setHasStableIds(true);
    }

    /**
     * Update all item for a channel.
     *
     * @param channel the channel source with all articles
     * @param channelConfig the channel layout configuration
     * @param teaserScale the scaling of the teasers
     * @param spanCount the number of columns
     */
    public void updateChannel(final Publication channel, final ChannelConfig channelConfig, final float teaserScale,
            final int spanCount) {

        // Keeps only issues accepted by both contentFilter predicates, then orders them by
        // IssueOrderComparator. blockingGet completes on the calling thread before any adapter
        // state changes. A channel without issues yields an empty list.
        final List<Issue> issuesSorted = Observable.fromIterable(channel.getIssues())
                .filter(contentFilter::isIssueUnlocked)
                .filter(contentFilter::isIssuePurchased)
                .toSortedList(IssueOrderComparator.INSTANCE).blockingGet();

        // These must be set before notifyDataSetChanged, because onCreateViewHolder hands them to
        // every newly created holder.
        this.channelConfig = channelConfig;
        this.teaserScale = teaserScale;
        this.spanCount = spanCount;
        articles.clear();
        articles.addAll(issuesSorted);
        // Rebuilt from the same list right after it is refilled, so getItemCount and
        // articles.get(position) stay aligned.
        itemTypes.clear();
        buildItemTypes(itemTypes, articles);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }


    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The position indexes articles directly. An override of buildItemTypes must therefore add
        // at most one article-backed type per article, or get throws IndexOutOfBoundsException.
        if (holder instanceof BaseArticleViewHolder) {
            final BaseArticleViewHolder articleViewHolder = (BaseArticleViewHolder) holder;
            final Issue dataSet = articles.get(position);
            articleViewHolder.bind(dataSet);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // The int viewType is compared with the boxed constants by unboxing, so this is a numeric
        // comparison.
        if (viewType == TYPE_FEATURED) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutResources.list_item_channel_article, parent, false);
            // Only the featured view can receive this id, so at most one view per list carries it.
            if (useAnyChannelId) {
                view.setId(ViewIds.any_channel_article);
            }
            return new TopArticleViewHolder(view, articleImageLoader, imageCache, appResources, channelConfig,
                    teaserScale, spanCount, itemListener);
        } else if (viewType == TYPE_ARTICLE) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutResources.list_item_channel_article, parent, false);
            return new ArticleViewHolder(view, articleImageLoader, imageCache, appResources, channelConfig,
                    teaserScale, spanCount, itemListener);
        } else {
            // Any other type fails immediately. A subclass that adds types in buildItemTypes must
            // also override this method.
            throw new RuntimeException("Invalid viewType");
        }
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {

        // The thumbnail is released when a view leaves the list, before the holder is reused for
        // another issue.
        if (holder instanceof BaseArticleViewHolder) {
            ((BaseArticleViewHolder) holder).releaseThumbnail();
        }

    }

    /**
     * Build a list of item types to identify the ViewHolder for the current position.
     * <p>
     * Can be overwritten in order to change item types.
     *
     * @param itemTypes the list of item type to append.
     * @param articles the list of all dataSets that shall be considered.
     */
    protected void buildItemTypes(final List<Integer> itemTypes, final List<Issue> articles) {

        // This appends without clearing the list. Example: 4 articles give [FEATURED, ARTICLE,
        // ARTICLE, ARTICLE], 1 article gives [FEATURED], and 0 articles add nothing.
        final int size = articles.size();
        if (size > 0) {
            itemTypes.add(TYPE_FEATURED);
        }
        for (int i = 1; i < size; i++) {
            itemTypes.add(TYPE_ARTICLE);
        }
    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void onPause() {
    }

    /**
     * Does nothing by default; subclasses may override it.
     *
     * @param animated {@code true} if channel should be animated; {@code false} else
     */
    public void setAnimated(final boolean animated) {
    }
}
