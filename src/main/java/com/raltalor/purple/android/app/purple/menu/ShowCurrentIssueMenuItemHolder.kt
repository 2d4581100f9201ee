/*
 * Shows the current-issue row of the menu, using the same item_appmenu layout as the Settings row.
 * Every bind wires the caller's click listener and sets the label. It also makes the row checkable
 * and copies the item's isChecked flag into it.
 */
package com.raltalor.purple.android.app.purple.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltalor.purple.android.app.purple.R

class ShowCurrentIssueMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val itemClickListener: View.OnClickListener
) : MenuItemViewHolder<ShowCurrentIssueMenuItem>(createView(layoutInflater, parent)) {
    private val appMenuItemView: AppMenuItemView

    override fun bind(item: ShowCurrentIssueMenuItem) {
        super.bind(item)
        itemView.setOnClickListener(itemClickListener)
        appMenuItemView.setCurrentMenuItem(item)
        appMenuItemView.setText(R.string.app_menu_current_issue)
        appMenuItemView.setCheckable(true)
        // The check state is read from the item on every bind, so a recycled row shows the new
        // item's state, not the old one.
        appMenuItemView.setChecked(item.isChecked)
    }

    companion object : mu.KLogging() {
        fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(R.layout.item_appmenu, parent, false)
        }
    }

    init {
        appMenuItemView = itemView as AppMenuItemView
    }
}
