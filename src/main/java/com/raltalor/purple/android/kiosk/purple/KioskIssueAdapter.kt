/*
 * Feeds a RecyclerView grid or list of kiosk issues, with an optional promo row and a gap row
 * placed before the issues. updateIssues and setHasPromo each build a new item list, diff it
 * against the current one with DiffUtil, swap in the new contents and dispatch the changes.
 * getItemViewType returns layout resource ids, which onCreateViewHolder inflates and maps to a
 * holder type. spanSizeLookup is meant for a GridLayoutManager, so promo and gap rows span every
 * column and the teaser spans two. The single mutable data list is shared by all of these paths.
 */
package com.raltalor.purple.android.kiosk.purple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.kiosk.purple.KioskIssueAdapter.IssueListItem.GapItem
import com.raltalor.purple.android.kiosk.purple.KioskIssueAdapter.IssueListItem.IssueItem
import com.raltalor.purple.android.kiosk.purple.KioskIssueAdapter.IssueListItem.PromoItem
import com.raltalor.purple.android.kiosk.purple.KioskIssueAdapter.IssueListItem.TeaserIssueItem
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue

class KioskIssueAdapter(
    private val kioskFragment: IssueListFragment,
    private val columns: Int,
    private val teaserEnabled: Boolean
) : RecyclerView.Adapter<ViewHolder>() {

    private val layoutInflater = LayoutInflater.from(kioskFragment.context)
    private val data = mutableListOf<IssueListItem>()
    /**
     * Delegates to getSpanSize, so a GridLayoutManager using it reads spans from the current data
     * list.
     */
    val spanSizeLookup = KioskSpanSizeLookup(this)

    private val isMultiColumn: Boolean
        get() = columns > 1
    /**
     * Handed to each PromoViewHolder on bind, so set it before the promo row binds; null clears
     * the holder's target.
     */
    var promoViewContainer: View? = null

    /**
     * Counts only the non-issue rows. With a promo at the head, [Promo, Gap] is empty; without
     * one, [Gap] or an empty list is.
     */
    fun isEmpty() = data.size <= if (data.getOrNull(0) is PromoItem) 2 else 1

    override fun getItemCount(): Int = data.size

    /**
     * The returned value is a layout id that onCreateViewHolder inflates as is. A teaser gets the
     * big tile only with several columns; in one column it uses the same line layout as any issue.
     */
    override fun getItemViewType(position: Int): Int {
        val multiColumn = isMultiColumn
        return when (val item = data[position]) {
            is PromoItem -> R.layout.list_item_kiosk_promo
            is GapItem -> R.layout.list_item_kiosk_gap
            is TeaserIssueItem -> if (multiColumn) R.layout.list_item_kiosk_tile_big else R.layout.list_item_kiosk_line
            is IssueItem -> if (multiColumn) R.layout.list_item_kiosk_tile else R.layout.list_item_kiosk_line
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        when (viewHolder) {
            is PromoViewHolder -> {
                // The cast holds because only PromoItem positions yield the promo layout and
                // therefore a PromoViewHolder.
                val item = data[position] as PromoItem
                viewHolder.bindTarget(promoViewContainer)
                // The height is fixed when the PromoItem is added. setHasPromo with another
                // positive height while a promo is present leaves the list unchanged.
                viewHolder.itemView.layoutParams =
                    viewHolder.itemView.layoutParams.apply { height = item.promoHeight }
            }
            is IssueViewHolder -> {
                val item = data[position]
                val issue = when (item) {
                    is IssueItem -> item.issue
                    is TeaserIssueItem -> item.issue
                    else -> throw IllegalStateException("Item type invalid: $item")
                }
                viewHolder.bind(issue)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = layoutInflater.inflate(viewType, parent, false)
        return createViewHolderForType(viewType, view)
    }

    /**
     * Only issue holders have something to release; promo and gap holders are left as they are.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        (holder as? IssueViewHolder)?.recycle()
    }

    private fun createViewHolderForType(viewType: Int, itemView: View): ViewHolder {
        return when (viewType) {
            R.layout.list_item_kiosk_promo -> PromoViewHolder(itemView)
            // Gap rows have nothing to bind, so onBindViewHolder's when skips this holder.
            R.layout.list_item_kiosk_gap -> NonModifyingViewHolder(itemView)
            else -> IssueViewHolder(itemView, kioskFragment)
        }
    }

    fun setHasPromo(promoHeight: Int) {
        val currentData = data
        // currentData is the same list object as data, so updateData must diff before it clears
        // data.
        val hasPromo = data.getOrNull(0) is PromoItem
        val wantsPromo = promoHeight > 0
        val newData = ArrayList(currentData)
        // Adding when a promo exists or removing when none exists both fall through. For example,
        // promoHeight 0 with no promo dispatches an unchanged list.
        when {
            !hasPromo && wantsPromo -> newData.add(0, PromoItem(promoHeight))
            hasPromo && !wantsPromo -> newData.removeAt(0)
        }
        updateData(currentData, newData)
    }

    fun updateIssues(issues: List<Issue>, myIssues: Boolean) {
        synchronized(this) {
            val issueList = ArrayList(issues)
            val newList = ArrayList<IssueListItem>()
            // Keeps the promo row at the head across issue reloads; only setHasPromo adds or
            // removes it.
            if (data.getOrNull(0) is PromoItem) {
                newList.add(data[0])
            }
            newList.add(GapItem)
            // Only the first issue becomes a teaser. This requires a multi-column grid, teasers
            // enabled and a list that is not myIssues.
            val teaser = isMultiColumn && teaserEnabled && !myIssues
            issueList.forEachIndexed { index, issue ->
                newList.add(
                    if (teaser && index == 0) {
                        TeaserIssueItem(issue)
                    } else {
                        IssueItem(issue)
                    }
                )
            }
            updateData(data, newList)
        }
    }

    /**
     * Example with columns 3: the gap and promo take 3 spans, the teaser 2 and each issue 1, so
     * one regular tile fills the row after the teaser.
     */
    fun getSpanSize(position: Int): Int {
        val item = data[position]
        return when (item) {
            is PromoItem, is GapItem -> columns
            is TeaserIssueItem -> if (isMultiColumn) 2 else 1
            is IssueItem -> 1
        }
    }

    private fun updateData(currentData: List<IssueListItem>, newData: ArrayList<IssueListItem>) {
        // The diff is computed from the old contents before clear. It is dispatched after the new
        // contents are in place, so rebinds read the new items.
        val result = DiffUtil.calculateDiff(IssueDiffCallback(currentData, newData))
        data.clear()
        data.addAll(newData)
        result.dispatchUpdatesTo(this)
    }

    class KioskSpanSizeLookup constructor(
        private val kioskIssueAdapter: KioskIssueAdapter
    ) : SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int = kioskIssueAdapter.getSpanSize(position)
    }

    sealed class IssueListItem {
        /**
         * Compared by the diff callback to decide whether two rows are the same row; for issue
         * rows it is the issue's issueId.
         */
        abstract val id: String

        data class TeaserIssueItem(val issue: Issue) : IssueListItem() {
            override val id: String
                get() = issue.issueId
        }

        data class IssueItem(val issue: Issue) : IssueListItem() {
            override val id: String
                get() = issue.issueId
        }

        object GapItem : IssueListItem() {
            override val id: String
                get() = "javaClass"
        }

        data class PromoItem(val promoHeight: Int) : IssueListItem() {
            override val id: String
                get() = "javaClass"
        }
    }

    private class IssueViewHolder(
        itemView: View,
        private val kioskFragment: IssueListFragment
    ) : ViewHolder(itemView) {

        private val issueInfoView: KioskIssueInfoView =
            itemView.findViewById<View>(R.id.kiosk_issue_info) as KioskIssueInfoView

        fun bind(issue: Issue) {
            issueInfoView.displayIssue(issue, kioskFragment)
        }

        fun recycle() {
            // Runs for every recycled issue holder, before its info view is released.
            kioskFragment.updateRefreshState(true)
            issueInfoView.release()
        }
    }

    private class NonModifyingViewHolder(itemView: View) : ViewHolder(itemView)

    private class PromoViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Only a TouchProxyView item view takes the target; any other view is left unchanged.
         */
        fun bindTarget(view: View?) {
            (itemView as? TouchProxyView)?.targetView = view
        }
    }

    private class IssueDiffCallback(
        private val oldList: List<IssueListItem>,
        private val newList: ArrayList<IssueListItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            (oldList[oldItemPosition].id == newList[newItemPosition].id)

        /**
         * Uses equals. For the data classes this compares the wrapped issue or promo height, and
         * GapItem, being a single object, equals itself.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            (oldList[oldItemPosition] == newList[newItemPosition])
    }
}
