/*
 * Binds an image row of the app menu. createView builds the row in code: an AppMenuImageView
 * holding a DynamicImageView with id img_logo, which the holder passes to MenuItemViewHolder. On
 * each bind the image is cleared and the top padding is set. The file named by the item's imageUrl
 * is then resolved through the ResourceManager and decoded on the io scheduler, and the result is
 * shown on the main thread. The load is added to the holder's disposables.
 */
package com.raltalor.purple.android.app.purple.menu

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.app.purple.status.ResourceManager
import com.raltalor.purple.android.commons.view.DynamicImageView
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import mu.KLogging

/**
 * Header or footer row showing the image of an [ImageMenuItem], read from the app resources.
 */
class ImageMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val appResourcesManager: ResourceManager
) : MenuItemViewHolder<ImageMenuItem>(createView(layoutInflater, parent)) {

    /**
     * The cast holds because createView always builds an AppMenuImageView as the item view.
     */
    private val appMenuImageView = itemView as AppMenuImageView

    override fun bind(item: ImageMenuItem) {
        super.bind(item)
        val context = itemView.context
        // Cleared before the load so that a recycled row does not show the previous item's image
        // while the new one loads.
        appMenuImageView.clearImage()
        // The first row below the status bar keeps the view's top padding, every other row none.
        appMenuImageView.setImagePadding(0, if (item.addTopPadding) appMenuImageView.paddingTop else 0, 0, 0)
        // A missing or undecodable image leaves the row empty.
        disposables += Maybe.fromCallable<Bitmap> {
            // When the file resolves to null, or decodeFile returns null, the callable returns
            // null; Maybe.fromCallable turns that into an empty completion, so neither callback
            // below runs.
            ByteFormatter.resolveFile(context, appResourcesManager.getFile(item.model.imageUrl))
                ?.let { file -> BitmapFactory.decodeFile(file.toString()) }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ bitmap ->
            appMenuImageView.setImage(BitmapDrawable(context.resources, bitmap))
        }, { throwable ->
            logger.warn(throwable) { "Error loading app menu image: ${item.model}" }
        })
    }

    /**
     * KLogging gives the companion the logger that bind uses for load errors.
     */
    companion object : KLogging() {
        fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            val context = layoutInflater.context
            val view = AppMenuImageView(context)
            // RecyclerView layout params because this view is a RecyclerView row: full width, with
            // the height taken from the image.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val logoView = DynamicImageView(context)
            logoView.id = R.id.img_logo
            logoView.adjustViewBounds = true
            view.addView(logoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Built in code, so onFinishInflate never runs and the logo view is set here.
            view.logoView = logoView
            return view
        }
    }
}
