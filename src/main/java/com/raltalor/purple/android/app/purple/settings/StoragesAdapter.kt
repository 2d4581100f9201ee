/*
 * Feeds storage locations to a spinner from the adapter's own `items` list; every add, clear,
 * count and item lookup override here reads or writes that list rather than calling the
 * superclass. Both the closed view and the drop-down view inflate a layout (or reuse
 * `convertView`), tag it with a StoragePathHolder and pass it to `bindView`. `bindView` sets a
 * title label and, if the layout has a second text view, a usage summary. Both the label and the
 * summary query ContentManager with `blockingGet`, so binding blocks the calling thread until
 * availability is known.
 */
package com.raltalor.purple.android.app.purple.settings

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import de.veltelio.carusmusic.resources.ViewIds
import com.raltalor.purple.android.app.purple.LayoutResources
import com.raltalor.purple.android.app.purple.PluralsRes
import com.raltalor.purple.android.app.purple.PurpleResourceIds
import com.raltalor.purple.android.content.ContentManager
import com.raltalor.purple.android.content.ContentPackageState
import com.raltalor.purple.android.content.StoragePath
import com.raltalor.purple.android.app.purple.settings.PromoContentKt.isPromoContent

/**
 * The dropdown layout passed to the superclass is not used for inflation here; `createView` and
 * `createDropDownView` inflate `viewResource` and `dropDownResource` instead.
 */
class StoragesAdapter(context: Context, private val contentManager: ContentManager) : ArrayAdapter<StoragePath>(context, android.R.layout.simple_spinner_dropdown_item) {

    private val items = ArrayList<StoragePath>()

    /**
     * Any layout set here must contain a `text1` TextView; `text2` is optional and enables the
     * usage line.
     */
    var viewResource: Int = LayoutResources.list_item_storage
    /**
     * Changing this only affects views inflated afterwards, not recycled ones.
     */
    var dropDownResource: Int = LayoutResources.list_item_storage_dropdown

    override fun add(path: StoragePath?) {
        // Null paths are dropped silently instead of being stored.
        if (path == null) {
            return
        }
        items.add(path)
    }

    override fun addAll(vararg newItems: StoragePath) {
        items.addAll(newItems.toList())
    }

    override fun addAll(collection: Collection<StoragePath>) {
        items.addAll(collection)
    }

    override fun clear() {
        items.clear()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A reused `convertView` must carry the StoragePathHolder tag set in `createDropDownView`,
        // because `bindView` casts the tag.
        val view = convertView ?: createDropDownView(parent)
        val path = getItem(position)
        bindView(view, path)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: createView(parent)
        val path = getItem(position)
        bindView(view, path)
        return view
    }

    /**
     * Throws for any position outside 0 until `getCount()`.
     */
    override fun getItem(position: Int): StoragePath {
        return items[position]
    }

    override fun setDropDownViewResource(resource: Int) {
        dropDownResource = resource
    }

    private fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(viewResource, parent, false)
        val holder = StoragePathHolder(view)
        view.tag = holder
        return view
    }

    private fun createDropDownView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(dropDownResource, parent, false)
        val holder = StoragePathHolder(view)
        view.tag = holder
        return view
    }

    private fun getLabelForPath(path: StoragePath): CharSequence {
        return when (path.type) {
            StoragePath.Type.EXTERNAL -> {
                // External storages are numbered by their order among external entries only; with
                // [INTERNAL, EXTERNAL A, EXTERNAL B], B gets label number 2.
                val paths = items
                        .filter { it.type == StoragePath.Type.EXTERNAL }
                // 1-based position among the external storages
                val externalPathPosition = paths.indexOf(path) + 1
                val i = externalPathPosition
                val storagePathAvailabilityResult = contentManager.isStoragePathAvailable(path)
                // Waits for the availability result, and `!!` throws if it yields null.
                val isAvailable = storagePathAvailabilityResult.blockingGet()!!
                if (isAvailable) {
                    context.resources.getString(
                        PurpleResourceIds.settings_storage_type_external_android,
                        i
                    )
                } else {
                    // The unavailable variant is parsed as HTML, so its string may carry markup.
                    Html.fromHtml(context.resources.getString(
                        PurpleResourceIds.settings_storage_type_external_unavailable_android,
                        i
                    ))
                }
            }
            StoragePath.Type.INTERNAL -> {
                context.getString(PurpleResourceIds.settings_storage_type_internal_android)
            }
        }
    }


    private fun bindView(view: View, path: StoragePath) {
        val holder = view.tag as StoragePathHolder
        holder.titleView.text = getLabelForPath(path)
        holder.subtitleView?.let {
            // Availability is queried again here, separately from the label lookup above.
            val storagePathAvailabilityResult = contentManager.isStoragePathAvailable(path)
            val isAvailable = storagePathAvailabilityResult.blockingGet()!!

            if (isAvailable) {
                val bytesTotal = path.totalBytes
                val bytesAvailable: Long = path.path.let { it.freeSpace }
                val promoContentPackages = contentManager.getContentPackages(path)
                // Only packages that are not promo content, have finished downloading and are not
                // protected are counted and summed; for example, two such packages of 10 and 30
                // bytes give a count of 2 and 40 bytes used.
                val contentPackages = promoContentPackages.filterNot { isPromoContent(it) }
                val downloadedPackages = contentPackages
                        .filter { contentManager.getContentPackageState(path, it) == ContentPackageState.DOWNLOAD_COMPLETE }
                val packages = downloadedPackages
                        .filterNot { it.isProtected }
                val bytesUsedByPurple = packages.map { it.sizeInBytes }.sum()
                // The plural form follows the package count; the arguments are count, used, free
                // and total.
                it.text = context.resources.getQuantityString(
                    PluralsRes.settings_storage_usage_android,
                    packages.size,
                    packages.size,
                    ByteFormatKt.formatBytes(bytesUsedByPurple),
                    ByteFormatKt.formatBytes(bytesAvailable),
                    ByteFormatKt.formatBytes(bytesTotal)
                )
            } else {
                // Cleared so a recycled view does not keep an older storage's usage text.
                it.text = ""
            }
        }
    }

    fun getItems(): List<StoragePath> {
        // Returns the backing list itself, so callers see later changes.
        return items
    }

    class StoragePathHolder(private val view: View) {
        /**
         * `!!` throws when the inflated layout lacks `text1`; `text2` may be absent and is then
         * left null.
         */
        val titleView: TextView = view.findViewById<TextView>(ViewIds.text1)!!
        val subtitleView: TextView? = view.findViewById<TextView>(ViewIds.text2)
    }
}
