/*
 * Shows a mixed list of search results: issues, pages and newsfeed items. Each kind has its own
 * cell layout and holder. getItemViewType maps an item's class to a view-type constant,
 * onCreateViewHolder maps that constant to a holder, and onBindViewHolder casts the item back
 * based on the holder's type, so these three must change together. setData diffs new results
 * against old ones by id. Page holders push clicks into one shared subject that callers read
 * through pageResultClicks.
 */
package com.raltalor.purple.android.kiosk.purple.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.app.menu.AppMenuView
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.app.purple.connect.composer.EntryDiffCallback
import com.raltalor.purple.android.kiosk.purple.model.network.Identifiable
import com.raltalor.purple.android.kiosk.purple.model.network.Page
import com.raltalor.purple.android.kiosk.purple.model.network.Issue
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.NoWhenBranchMatchedException

internal class SearchResultAdapter(context: Context, private val appMenuManager: AppMenuView, private val parentFragment: Fragment) : RecyclerView.Adapter<DisplayableSearchResultHolder<*>>() {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Holds the current results in display order; setData replaces them all at once.
     */
    private val results = mutableListOf<Identifiable>()

    /**
     * As a PublishSubject, it gives subscribers only the clicks made after they subscribe, with no
     * replay.
     */
    private val itemClicks = PublishSubject.create<Page>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisplayableSearchResultHolder<*> {
        return when (viewType) {
            VIEW_TYPE_ISSUE -> {
                val itemView = layoutInflater.inflate(R.layout.kiosk_search_result_issue_cell, parent, false)
                IssueInfoViewHolder(itemView, parentFragment)
            }
            VIEW_TYPE_PAGE -> {
                val itemView = layoutInflater.inflate(R.layout.kiosk_search_result_page_cell, parent, false)
                IssuePageResultViewHolder(itemView, itemClicks)
            }
            VIEW_TYPE_NEWSFEED -> {
                val itemView2 = layoutInflater.inflate(R.layout.kiosk_search_result_channel_header_cell, parent, false)
                NewsfeedViewHolder(itemView2, appMenuManager)
            }
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    /**
     * Each cast depends on the holder having been made from the same item class, which
     * getItemViewType picked. If the two get out of step, the cast throws.
     */
    override fun onBindViewHolder(holder: DisplayableSearchResultHolder<*>, position: Int) = when (holder) {
        is IssueInfoViewHolder -> holder.display(results[position] as Issue)
        is IssuePageResultViewHolder -> holder.display(results[position] as Page)
        is NewsfeedViewHolder -> holder.display(results[position] as NewsfeedSearchItem)
        else -> throw NoWhenBranchMatchedException()
    }

    override fun getItemCount(): Int = results.size

    /**
     * For example, a Page at position 3 returns 1, so onCreateViewHolder inflates the page cell.
     * An Identifiable of any other type throws.
     */
    override fun getItemViewType(position: Int): Int = when (results[position]) {
        is Issue -> VIEW_TYPE_ISSUE
        is Page -> VIEW_TYPE_PAGE
        is NewsfeedSearchItem -> VIEW_TYPE_NEWSFEED
        else -> throw IllegalStateException("Unknown view type")
    }

    /**
     * The holder drops its per-item state here before it is rebound to another result.
     */
    override fun onViewRecycled(holder: DisplayableSearchResultHolder<*>) {
        holder.recycle()
    }

    /**
     * hide() exposes the clicks without letting callers emit into the subject.
     */
    fun pageResultClicks(): Observable<Page> = itemClicks.hide()

    fun setData(value: List<Identifiable>) {
        // The diff runs while results still holds the old list. Items are matched by getId, so two
        // entries with equal ids count as the same item.
        val result = DiffUtil.calculateDiff(object : EntryDiffCallback<Identifiable>(results, value) {
            override fun getItemKey(item: Identifiable): String = item.getId()
        })
        results.clear()
        results.addAll(value)
        // Updates go out only after the list is swapped, so any rebind reads the new data.
        result.dispatchUpdatesTo(this)
    }

    companion object {

        /**
         * These constants must stay distinct, since they are the only link between getItemViewType
         * and onCreateViewHolder.
         */
        private const val VIEW_TYPE_ISSUE = 0
        private const val VIEW_TYPE_PAGE = 1
        private const val VIEW_TYPE_NEWSFEED = 2
    }
}
