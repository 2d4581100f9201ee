/*
 * Shows the fixed Settings row of the menu. Every bind attaches the caller's click listener to the
 * whole row and sets the row's item, label and icon.
 */
package com.raltalor.purple.android.app.purple.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltalor.purple.android.app.purple.R

class SettingsMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val itemClickListener: View.OnClickListener
) : MenuItemViewHolder<SettingsMenuItem>(createView(layoutInflater, parent)) {
    private val appMenuItemView: AppMenuItemView

    override fun bind(item: SettingsMenuItem) {
        super.bind(item)
        // The holder only wires the caller's listener to the row, and clicks are handled there.
        itemView.setOnClickListener(itemClickListener)
        appMenuItemView.setCurrentMenuItem(item)
        appMenuItemView.setText(R.string.settings)
        appMenuItemView.setIcon(R.drawable.ic_settings)
    }

    companion object : mu.KLogging() {
        fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(R.layout.item_appmenu, parent, false)
        }
    }

    init {
        // The cast throws unless the item_appmenu root is an AppMenuItemView.
        appMenuItemView = itemView as AppMenuItemView
    }
}
