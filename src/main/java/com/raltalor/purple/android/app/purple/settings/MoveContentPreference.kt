/*
 * Lets the user pick a source and a destination storage location and start moving downloaded
 * content between them. After binding, two spinners share one adapter filled from the content
 * manager's storage paths. The button is enabled only when the selections differ and the source
 * holds movable packages. Reactive subscriptions made on attach and a listener attached on bind
 * keep the adapter and button current until detach removes both. Spinner selections are saved as
 * path strings and applied again after the next bind.
 */
package com.raltalor.purple.android.app.purple.settings

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import de.veltelio.carusmusic.resources.ViewIds
import com.raltalor.purple.android.app.purple.LayoutResources
import com.raltalor.purple.android.app.purple.PurpleBaseActivity
import com.raltalor.purple.android.app.purple.RAttr
import com.raltalor.purple.android.content.ContentManager
import com.raltalor.purple.android.content.ContentManagerListener
import com.raltalor.purple.android.content.ContentPackage
import com.raltalor.purple.android.content.ContentPackageState
import com.raltalor.purple.android.content.StoragePath
import com.raltalor.purple.android.ext.ContextUtils
import mu.KLogging
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import com.raltalor.purple.android.app.purple.settings.PromoContentKt.isPromoContent

/**
 * Without an explicit style attribute, the dropdown preference style is used.
 */
class MoveContentPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = RAttr.dropdownPreferenceStyle, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes), ContentManagerListener, AdapterView.OnItemSelectedListener {
    @Inject
    lateinit var contentManager: ContentManager
    private var sourceSpinner: Spinner? = null
    private var destinationSpinner: Spinner? = null
    private var moveContentButton: Button? = null
    private var storagesAdapter: StoragesAdapter? = null
    /**
     * Holds the restored bundle until onBindViewHolder, because the spinners it selects in do not
     * exist before binding.
     */
    private var savedState: Bundle? = null
    /**
     * Filled in onAttached and cleared in onDetached; clear() disposes the subscriptions but
     * leaves the container usable for a later attach.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    init {
        // Not persisted to shared preferences; the spinner choices survive only through instance
        // state.
        isPersistent = false
        // Must run in the constructor so contentManager is set before onAttached uses it; any
        // context whose activity is not a PurpleBaseActivity fails with an IllegalStateException.
        performInjection(context)
        layoutResource = LayoutResources.preference_storage_management
        widgetLayoutResource = LayoutResources.preference_move_storage_content
    }

    override fun onAttached() {
        super.onAttached()
        // A storage change rebuilds the adapter before the button is re-evaluated, so the check
        // sees the new list; results are observed on the main thread because views are touched.
        subscriptions += contentManager.storagePathChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateStoragePaths()
                    updateButtonState()
                }
        // A package change leaves the storage list as it is and only redraws rows and re-checks
        // the button.
        subscriptions += contentManager.contentPackageChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    storagesAdapter?.notifyDataSetChanged()
                    updateButtonState()
                }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        contentManager.attachListener(this)
        val container = holder.itemView
        // Removes the row's own click handling so that only the button in the layout reacts.
        container.setOnClickListener(null)
        container.isClickable = false
        // blockingGet waits on the calling thread until the storage path stream completes.
        val storages: List<StoragePath> = contentManager.getStoragePaths().toList().blockingGet()
        val pathsAdapter = StoragesAdapter(context, contentManager).apply {
            viewResource = LayoutResources.list_item_storage_dropdown
            dropDownResource = LayoutResources.list_item_storage_dropdown
            clear()
            addAll(storages)
            notifyDataSetChanged()
        }
        storagesAdapter = pathsAdapter
        sourceSpinner = container.findViewById<Spinner>(ViewIds.spinner_source)!!.apply {
            onItemSelectedListener = this@MoveContentPreference
            adapter = pathsAdapter
        }
        destinationSpinner = container.findViewById<Spinner>(ViewIds.spinner_destination)!!.apply {
            onItemSelectedListener = this@MoveContentPreference
            adapter = pathsAdapter
            // Preselects the second entry so that, with two or more storages, the spinners start
            // on different items; with one storage both show it and the button stays off.
            if (storages.size > 1) {
                setSelection(1)
            }
        }

        moveContentButton = container.findViewById<Button>(ViewIds.btn_move_content)!!.apply {
            // Starts disabled and is switched on only by updateButtonState.
            isEnabled = false
            setOnClickListener {
                val activity = ContextUtils.getActivityContext(context) as FragmentActivity
                val sourcePosition = sourceSpinner?.selectedItemPosition
                val destinationPosition = destinationSpinner?.selectedItemPosition
                if (sourcePosition != null && destinationPosition != null) {
                    val source = pathsAdapter.getItem(sourcePosition)
                    val destination = pathsAdapter.getItem(destinationPosition)
                    // Only completed, non-promo packages on the source are considered.
                    val relevantContentList = contentManager
                            .getContentPackages(source)
                            .filterNot { isPromoContent(it) }
                            .filter { contentManager.getContentPackageState(source, it) == ContentPackageState.DOWNLOAD_COMPLETE }
                    // Protected packages are left out of the size sum. For example, completed
                    // packages of 300 MB and 200 MB, the latter protected, require 300 MB.
                    val requiredFreeSpace = relevantContentList
                            .filterNot { it.isProtected() }
                            .map { it.getSizeInBytes() }
                            .sum()
                    // The comparison is strict, so free space exactly equal to the required amount
                    // shows the not-enough-space dialog.
                    if (destination.getPath().freeSpace > requiredFreeSpace) {
                        MoveContentDialogFragment.newInstance(source, destination).show(activity.supportFragmentManager, MoveContentDialogFragment.TAG)
                    } else {
                        MoveContentNotEnoughFreeSpaceDialogFragment.newInstance().show(activity.supportFragmentManager, MoveContentNotEnoughFreeSpaceDialogFragment.TAG)
                    }
                }
            }
        }
        // savedState is not cleared here, so every later bind applies the same saved paths again.
        savedState?.let { restoreState(it) }
    }

    /**
     * Same refresh as the package-change stream, for listener-based notifications.
     */
    override fun onContentPackageStateChanged(contentPackage: ContentPackage, oldState: ContentPackageState, newState: ContentPackageState, extra: Any?) {
        storagesAdapter?.notifyDataSetChanged()
        updateButtonState()
    }

    /**
     * Progress updates do not change which storages exist or whether the button applies.
     */
    override fun onDownloadProgress(contentPackage: ContentPackage, percentageDone: Int, bytesPerSecond: Long, remainingSeconds: Long) {
        // irrelevant
    }

    override fun onPostProcessingProgress(contentPackage: ContentPackage, percentageDone: Int, bytesPerSecond: Long, remainingSeconds: Long) {
        // irrelevant
    }

    override fun onDetached() {
        subscriptions.clear()
        contentManager.detachListener(this)
        super.onDetached()
    }

    /**
     * Both spinners share this listener, and either selection change only re-checks the button.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (parent.id) {
            ViewIds.spinner_source, ViewIds.spinner_destination -> updateButtonState()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // irrelevant
    }

    /**
     * Expects the Bundle built by onSaveInstanceState; the framework's own state is unwrapped from
     * it and passed up.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state != null) {
            val bundle = state as Bundle
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE))
            savedState = bundle
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Stores path strings rather than positions so that restoreState can find the entries by path;
     * each is null if its spinner was never bound.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val source = sourceSpinner?.let { storagesAdapter?.getItem(it.selectedItemPosition)?.getPath()?.path }
        val destination = destinationSpinner?.let { storagesAdapter?.getItem(it.selectedItemPosition)?.getPath()?.path }
        val bundle = Bundle()
        bundle.putParcelable(KEY_SUPER_STATE, superState)
        bundle.putString(KEY_SOURCE, source)
        bundle.putString(KEY_DEST, destination)
        return bundle
    }

    private fun performInjection(context: Context) {
        val activity = ContextUtils.getActivityContext(context)
        com.google.common.base.Preconditions.checkState(activity is PurpleBaseActivity, "Cannot use outside of PurpleBaseActivity")
        (activity as PurpleBaseActivity).getInjector().inject(this)
    }

    private fun updateButtonState() {
        // Before binding there are no views, so nothing is updated.
        val button = moveContentButton ?: return
        val spinner = sourceSpinner ?: return
        // Clamps the source position into the adapter range: with 3 items, position 5 becomes 2
        // and position -1 becomes 0.
        val spinnerIndex = max(0, min((spinner.adapter?.count ?: 0) - 1, spinner.selectedItemPosition))
        // The clamped source index is compared with the destination's raw position.
        val areDifferentSpinnerSelections = spinnerIndex != destinationSpinner?.selectedItemPosition

        val storagePath = spinner.getItemAtPosition(spinnerIndex) as? StoragePath
        val hasContentToBeMoved = when {
            // Uses the same filters as the click handler and also drops protected packages, so at
            // least one package whose size would be counted is needed.
            storagePath != null -> contentManager.getContentPackages(storagePath).filterNot { isPromoContent(it) }.filter { contentManager.getContentPackageState(storagePath, it) == ContentPackageState.DOWNLOAD_COMPLETE }.filterNot { it.isProtected() }.isNotEmpty()
            else -> false
        }
        button.isEnabled = areDifferentSpinnerSelections && hasContentToBeMoved
    }

    /**
     * Replaces the adapter contents while the spinners keep their current positions;
     * updateButtonState clamps the source position if it now lies past the end.
     */
    private fun updateStoragePaths() {
        val adapter = storagesAdapter ?: return
        val storages: List<StoragePath> = contentManager.getStoragePaths().toList().blockingGet()
        adapter.clear()
        adapter.addAll(storages)
        adapter.notifyDataSetChanged()
    }

    private fun restoreState(bundle: Bundle) {
        val sourcePathString = bundle.getString(KEY_SOURCE)
        val destPathString = bundle.getString(KEY_DEST)
        // Without a bound adapter nothing can be matched, so restoring stops.
        val entries: List<StoragePath> = storagesAdapter?.getItems() ?: return
        sourceSpinner?.let { spinner ->
            val sourceIndex = entries.indexOfFirst { it.getPath().path == sourcePathString }
            if (sourceIndex >= 0) {
                spinner.setSelection(sourceIndex)
            }
        }
        destinationSpinner?.let { spinner ->
            val destIndex = entries.indexOfFirst { it.getPath().path == destPathString }
            if (destIndex >= 0) {
                spinner.setSelection(destIndex)
            }
        }
    }

    /**
     * Bundle keys shared by onSaveInstanceState, onRestoreInstanceState and restoreState; KLogging
     * supplies a logger.
     */
    companion object Companion : KLogging() {
        private const val KEY_SUPER_STATE = "superState"
        private const val KEY_SOURCE = "source"
        private const val KEY_DEST = "dest"
    }
}
