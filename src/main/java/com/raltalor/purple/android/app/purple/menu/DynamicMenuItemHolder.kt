/*
 * Binds a DynamicMenuItem to its inflated AppMenuItemView by setting the click listener, label and
 * checked state. It then loads the entry's icons off the main thread. The two icon URLs are
 * resolved to files through the ResourceManager and decoded to bitmaps on the io scheduler. They
 * are combined into a StateListDrawable and handed to the view on the main thread. Each load is
 * added to the holder's disposables, and a blank active icon URL clears the icon instead.
 */
package com.raltalor.purple.android.app.purple.menu

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.content.res.Resources
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.app.purple.status.ResourceManager
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import kotlin.LazyThreadSafetyMode
import mu.KLogging

/**
 * Class to handle inflation logic for [DynamicMenuItem]'s views, manage the loading of the icons
 * and bind data.
 */
class DynamicMenuItemHolder(layoutInflater: LayoutInflater, parent: ViewGroup?, private val appResourcesManager: ResourceManager,
           private val itemClickListener: View.OnClickListener) : MenuItemViewHolder<DynamicMenuItem>(inflateItemView(layoutInflater, parent)) {


    private val context by lazy(LazyThreadSafetyMode.NONE) { itemView.context }

    /**
     * The cast requires item_appmenu's root view to be an AppMenuItemView; otherwise construction
     * fails with ClassCastException.
     */
    private val appMenuItemView = itemView as AppMenuItemView

    override fun bind(item: DynamicMenuItem) {
        super.bind(item)
        itemView.setOnClickListener(itemClickListener)
        val appMenuEntry = item.appMenuEntry
        appMenuItemView.setCurrentMenuItem(item)
        appMenuItemView.setText(appMenuEntry.label)
        appMenuItemView.setCheckable(true)
        appMenuItemView.setChecked(item.isChecked)
        val iconURL = appMenuEntry.activeIconUrl
        // Only the active icon URL decides whether a load starts. The plain icon URL is read
        // inside the callable even when it is blank.
        if (!iconURL.isNullOrBlank()) {
            // Loading errors are caught inside, so a failed decode just leaves that bitmap null.
            // The error callback only sees failures outside the try, such as building the
            // drawable.
            val subscription = io.reactivex.Single.fromCallable<Drawable> {
                var iconSelected: Bitmap? = null
                var icon: Bitmap? = null
                try {
                    val uriIconSelected = appMenuEntry.activeIconUrl
                    val uriIcon = appMenuEntry.iconUrl

                    // A null resolved file leaves the matching bitmap null.
                    // BitmapFactory.decodeFile also returns null for a file it cannot decode.
                    val iconSelectedFile = ByteFormatter.resolveFile(context, appResourcesManager.getFile(uriIconSelected))
                    val iconFile = ByteFormatter.resolveFile(context, appResourcesManager.getFile(uriIcon))
                    if (iconSelectedFile != null) {
                        iconSelected = BitmapFactory.decodeFile(iconSelectedFile.toString())
                    }
                    if (iconFile != null) {
                        icon = BitmapFactory.decodeFile(iconFile.toString())
                    }
                } catch (e: Exception) {
                    logger.warn("Error loading icon for app menu entry: {} cause: {}", appMenuEntry.label, e.message)
                }

                createStateListDrawable(icon, iconSelected, context.resources)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ drawable ->
                appMenuItemView.setIcon(drawable)
            }) { throwable ->
                appMenuItemView.clearIcon()
                logger.error(throwable) { "Error displaying item: $appMenuEntry" }
            }
            disposables += subscription
        } else {
            appMenuItemView.clearIcon()
        }
    }

    /**
     * Maps the pressed, activated and selected states to the active icon and every other state to
     * the plain icon. When only one bitmap exists, that one is shown in every state, and when
     * neither exists the result is transparent.
     */
    private fun createStateListDrawable(iconBitmap: Bitmap?, activeIconBitmap: Bitmap?,
                                        resources: Resources): Drawable {
        if (iconBitmap == null && activeIconBitmap == null) {
            return ColorDrawable(Color.TRANSPARENT)
        } else {
            // StateListDrawable picks the first state set that matches, so the wildcard entry must
            // be added after the specific states or it would hide them.
            val stateListDrawable = StateListDrawable()

            val checkedDrawable: BitmapDrawable?
            if (activeIconBitmap != null) {
                checkedDrawable = BitmapDrawable(resources, activeIconBitmap)
                checkedDrawable.setBounds(0, 0, activeIconBitmap.width, activeIconBitmap.height)
                stateListDrawable.addState(PRESSED_STATE, checkedDrawable)
                stateListDrawable.addState(ACTIVATED_STATE, checkedDrawable)
                stateListDrawable.addState(SELECTED_STATE, checkedDrawable)
            } else {
                checkedDrawable = null
            }

            if (iconBitmap != null) {
                val uncheckedDrawable = BitmapDrawable(resources, iconBitmap)
                uncheckedDrawable.setBounds(0, 0, iconBitmap.width, iconBitmap.height)
                stateListDrawable.addState(WILDCARD_STATE, uncheckedDrawable)
            } else {
                // Reaching here means the plain icon is null, and the earlier both-null return
                // guarantees the active drawable is non-null.
                stateListDrawable.addState(WILDCARD_STATE, checkedDrawable)
            }
            return stateListDrawable
        }
    }

    companion object : KLogging() {

        private val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
        private val ACTIVATED_STATE = intArrayOf(android.R.attr.state_activated)
        private val SELECTED_STATE = intArrayOf(android.R.attr.state_selected)
        /**
         * The wildcard matches any state, acting as the default entry.
         */
        private val WILDCARD_STATE = StateSet.WILD_CARD

        /**
         * attachToRoot is false, so the parent is used only for layout params and the caller adds
         * the view itself.
         */
        fun inflateItemView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(R.layout.item_appmenu, parent, false)
        }
    }
}
