/*
 * Shows the app's side menu as a RecyclerView list of AppMenuItem rows, each drawn by the holder
 * that matches its view type. setData flattens an AppMenu and its flags into a spacer, header,
 * optional current-issue row, menu entries, optional settings row and footer, diffs that list
 * against the current one and swaps it in. Row clicks and the search holder both feed one
 * PublishSubject, which callers read through menuActions(). The checked row is kept in
 * selectedItem, which setData carries over to the rebuilt items by matching target URLs.
 */
package com.raltalor.purple.android.app.purple.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.app.menu.AppMenu
import com.raltalor.purple.android.app.menu.AppMenuEntry
import com.raltalor.purple.android.app.menu.ImageNavigationItem
import com.raltalor.purple.android.app.menu.SearchNavigationItem
import com.raltalor.purple.android.app.purple.status.ResourceManager
import com.raltalor.purple.android.deeplink.UrlPatterns
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class MenuAdapter(
    context: Context,
    private val appResourcesManager: ResourceManager
) :
    RecyclerView.Adapter<MenuItemViewHolder<*>>() {

    /**
     * Events sent to menuActions() subscribers: Search carries a typed phrase, Select carries the
     * row that was clicked.
     */
    sealed class MenuAction {
        data class Search(val phrase: String) : MenuAction()
        data class Select(val appMenuItem: AppMenuItem) : MenuAction()
    }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    private val data = mutableListOf<AppMenuItem>()

    private var selectedItem: AppMenuItem? = null

    /**
     * Shared by the dynamic, settings and current-issue holders. The clicked view must be an
     * AppMenuItemView or the cast throws, and nothing is sent when it has no current item.
     */
    private val itemClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            (view as AppMenuItemView).currentMenuItem?.let { item -> menuActionSubject.onNext(MenuAction.Select(item)) }
        }
    }

    /**
     * A PublishSubject replays nothing, so only subscribers already attached when an action
     * happens receive it.
     */
    private val menuActionSubject: PublishSubject<MenuAction> = PublishSubject.create<MenuAction>()

    /**
     * hide() returns the stream as a plain Observable, so subscribers cannot push actions into it.
     */
    fun menuActions(): Observable<MenuAction> = menuActionSubject.hide()

    override fun onBindViewHolder(holder: MenuItemViewHolder<*>, position: Int) {
        // The holder class comes from onCreateViewHolder via getItemViewType, so each cast holds
        // only while every item's getType() agrees with the numbers used there.
        when (holder) {
            is DynamicMenuItemHolder -> holder.bind(data[position] as DynamicMenuItem)
            is SearchMenuItemHolder -> holder.bind(data[position] as SearchMenuItem)
            is StatusBarSpacerMenuItemHolder -> holder.bind(data[position] as StatusBarSpacerMenuItem)
            is SeparatorMenuItemHolder -> holder.bind(data[position] as SeparatorMenuItem)
            is ImageMenuItemHolder -> holder.bind(data[position] as ImageMenuItem)
            is TopPlaceholderMenuItemHolder -> holder.bind(data[position] as TopPlaceholderMenuItem)
            is SettingsMenuItemHolder -> holder.bind(data[position] as SettingsMenuItem)
            is ShowCurrentIssueMenuItemHolder -> holder.bind(data[position] as ShowCurrentIssueMenuItem)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder<*> {
        // Kotlin matches these branches by value, so 8 sitting before 6 and 7 does not matter. Any
        // number without a branch fails fast.
        return when (viewType) {
            1 -> DynamicMenuItemHolder(
                layoutInflater,
                parent,
                appResourcesManager,
                itemClickListener
            )
            2 -> SearchMenuItemHolder(
                layoutInflater,
                parent,
                menuActionSubject
            )
            3 -> StatusBarSpacerMenuItemHolder(
                layoutInflater,
                parent
            )
            4 -> SeparatorMenuItemHolder(
                layoutInflater,
                parent
            )
            5 -> ImageMenuItemHolder(
                layoutInflater,
                parent,
                appResourcesManager
            )
            8 -> TopPlaceholderMenuItemHolder(
                layoutInflater,
                parent
            )
            6 -> SettingsMenuItemHolder(
                layoutInflater,
                parent,
                itemClickListener
            )
            7 -> ShowCurrentIssueMenuItemHolder(
                layoutInflater,
                parent,
                itemClickListener
            )
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Returns the backing list itself as a read-only List, so a kept reference shows later setData
     * changes.
     */
    fun getData(): List<AppMenuItem> = data

    override fun getItemViewType(position: Int): Int {
        return data[position].getType()
    }

    /**
     * Clears what the holder set up while bound before the view is reused for another row.
     */
    override fun onViewRecycled(holder: MenuItemViewHolder<*>) {
        holder.clearDisposables()
    }

    fun setData(
        appMenu: AppMenu,
        searchEnabled: Boolean,
        hasSettings: Boolean,
        hasShowCurrentIssue: Boolean
    ) {
        val entries = appMenu.entries
        val newData = mutableListOf<AppMenuItem>()
        // The status bar spacer always comes first, before any header rows.
        newData.add(StatusBarSpacerMenuItem.INSTANCE)
        val header = appMenu.header
        if (header != null) {
            var imageAdded = false
            var searchAdded = false
            header.items.forEach { item ->
                if (item is ImageNavigationItem) {
                    newData.add(ImageMenuItem(item, newData.isEmpty()))
                    imageAdded = true
                } else if ((item is SearchNavigationItem) && searchEnabled) {
                    newData.add(SearchMenuItem.INSTANCE)
                    searchAdded = true
                }
            }
            // When the header added search rows but no image, a placeholder goes just before the
            // last search row, e.g. [spacer, search] becomes [spacer, placeholder, search].
            if (!imageAdded && searchAdded) {
                newData.add(newData.size - 1, TopPlaceholderMenuItem.INSTANCE)
            }
        } else {
            // With no header, the placeholder always stands in for the header image, followed by
            // search if enabled.
            newData.add(TopPlaceholderMenuItem.INSTANCE)
            if (searchEnabled) {
                newData.add(SearchMenuItem.INSTANCE)
            }
        }

        if (hasShowCurrentIssue) {
            // A synthetic entry with a fixed target URL, since this row is not part of
            // appMenu.entries.
            val presentCurrentIssue = AppMenuEntry()
            presentCurrentIssue.targetUrl = "pkapp:action/presentCurrentIssue"

            newData.add(ShowCurrentIssueMenuItem(presentCurrentIssue, false))
            newData.add(SeparatorMenuItem.INSTANCE)
        }

        val dynamicItems = entries.map {
            DynamicMenuItem(it, false)
        }

        (selectedItem as? DynamicMenuItem)?.let { selected ->
            dynamicItems.forEach { item ->
                if (item.appMenuEntry.targetUrl == selected.appMenuEntry.targetUrl) {
                    // Copies the checked state onto the new instance and points selectedItem at
                    // it, so clearSelected and setSelectedItem can find it by data.indexOf. If
                    // several entries share the URL, the last one becomes selectedItem.
                    item.isChecked = selected.isChecked
                    selectedItem = item
                }
            }
        }

        newData.addAll(dynamicItems)

        if (hasSettings) {
            var settingsFound = false

            // return@loop leaves the run block at the first entry matching the settings pattern,
            // so a menu that already opens settings gets no extra settings row.
            run loop@{
                appMenu.entries.forEach {
                    if (UrlPatterns.settingsOpenPattern.matcher(it.targetUrl).matches()) {
                        settingsFound = true
                        return@loop
                    }
                }
            }

            if (!settingsFound) {
                newData.add(SettingsMenuItem.INSTANCE)
            }
        }

        val footer = appMenu.footer
        if (footer != null) {
            footer.items.forEach { item ->
                if (item is ImageNavigationItem) {
                    newData.add(ImageMenuItem(item, false))
                } else if ((item is SearchNavigationItem) && searchEnabled) {
                    newData.add(SearchMenuItem.INSTANCE)
                }
            }
        }

        // The diff runs on the calling thread while data still holds the old list. Rows count as
        // the same item when their names match, and as unchanged when they are equal.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return data[oldItemPosition] == newData[newItemPosition]
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return data[oldItemPosition].getName() == (newData[newItemPosition].getName())
            }

            override fun getNewListSize(): Int {
                return newData.size
            }

            override fun getOldListSize(): Int {
                return data.size
            }
        })

        // data is replaced before dispatch, so the RecyclerView sees the new size when it applies
        // the inserts, removes and moves.
        data.clear()
        data.addAll(newData)
        result.dispatchUpdatesTo(this)
    }

    /**
     * Unchecks the current row, redraws it and forgets the selection. It does nothing when no row
     * is selected.
     */
    fun clearSelected() {
        (selectedItem)?.let { selected ->
            selected.isChecked = false
            notifyItemChanged(data.indexOf(selected))
            selectedItem = null
        }
    }

    fun setSelectedItem(item: AppMenuItem?) {
        // Acts only when the item differs from the current one and is either null or selectable.
        // It unchecks and redraws the old row, then checks and redraws the new one. Passing null
        // clears the selection.
        if (selectedItem != item && (item == null || item.isSelectable())) {
            selectedItem?.let { selectedItem ->
                selectedItem.isChecked = false
                notifyItemChanged(data.indexOf(selectedItem))
            }
            item?.let { selectedItem ->
                selectedItem.isChecked = true
                notifyItemChanged(data.indexOf(selectedItem))
            }
            selectedItem = item

        }
    }
}
