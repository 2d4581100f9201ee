/*
 * Shows a menu row holding a search field and turns submitted text into search actions. Each bind
 * makes the holder the field's query listener. On submit, the text is trimmed and checked against
 * the minimum length. A long enough query is pushed into the shared subject as a Search action and
 * the field is cleared. A shorter one only shows a toast.
 */
package com.raltalor.purple.android.app.purple.menu

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import com.raltalor.purple.android.app.purple.R
import io.reactivex.subjects.Subject

class SearchMenuItemHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        private val menuActionSubject: Subject<MenuAdapter.MenuAction>
) : MenuItemViewHolder<SearchMenuItem>(createView(layoutInflater, parent)),
        SearchView.OnQueryTextListener {
    private val appMenuSearchView: AppMenuSearchView
    override fun bind(item: SearchMenuItem) {
        super.bind(item)
        // The listener is set again on every bind, so a recycled holder keeps handling its own
        // field.
        appMenuSearchView.setOnQueryTextListener(this)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        val str = query.trim()
        // A trimmed query under minQueryLength goes to the toast, e.g. " ab " gives "ab", which is
        // below 3, while " abc " emits Search("abc").
        return if (!TextUtils.isEmpty(str) && str.length >= minQueryLength) {
            menuActionSubject.onNext(MenuAdapter.MenuAction.Search(str))
            appMenuSearchView.setQuery("")
            true
        } else {
            // Query too short: tell the user instead of searching
            Toast.makeText(
                    itemView.context as Activity,
                    R.string.search_message,
                    Toast.LENGTH_SHORT)
                    .show()
            // Both branches return true, so SearchView treats every submit as handled and skips
            // its default action.
            true
        }
    }

    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    companion object : mu.KLogging() {
        /**
         * Held in the companion, so one value is shared by every holder.
         */
        private var minQueryLength = 3
        /**
         * Called in the superclass constructor argument, before the holder exists, so it cannot
         * use instance state.
         */
        fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(R.layout.item_appmenu_search, parent, false)
        }
    }

    init {
        // The cast throws unless the inflated layout's root is an AppMenuSearchView.
        appMenuSearchView = itemView as AppMenuSearchView
    }
}
