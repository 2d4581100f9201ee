/*
 * Runs a content deletion for one storage path and shows its progress in a non-cancelable dialog
 * until the work completes or fails. The path arrives through the arguments Bundle and is read in
 * onCreate, and onCreateDialog inflates the bar and label. onStart subscribes to the view model's
 * deleteContent stream, and each progress item updates both views on the main thread. onStop
 * disposes the subscription, while completion or an error dismisses the dialog.
 */
package com.raltalor.purple.android.app.purple.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.raltalor.purple.android.app.purple.AppBaseDialogFragment
import de.veltelio.carusmusic.resources.ViewIds
import com.raltalor.purple.android.app.purple.LayoutResources
import com.raltalor.purple.android.app.purple.PurpleActivityComponent
import com.raltalor.purple.android.app.purple.PurpleResourceIds
import com.raltalor.purple.android.app.purple.Styles
import com.raltalor.purple.android.content.StoragePath
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import mu.KLogging

/**
 * Displays deletion progress in a modal dialog.
 */
class DeleteContentProgressDialogFragment : AppBaseDialogFragment() {
    companion object : KLogging() {
        @JvmField
        val TAG: String = DeleteContentProgressDialogFragment::class.java.simpleName

        private const val EXTRA_DELETE_FROM = "from"

        fun newInstance(fromPath: StoragePath): DeleteContentProgressDialogFragment =
                DeleteContentProgressDialogFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(EXTRA_DELETE_FROM, fromPath)
                    }
                }
    }

    /**
     * Holds the deletion subscription between onStart and onStop.
     */
    private val subscriptions = CompositeDisposable()

    @Inject
    lateinit var settingsViewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved on first access in onStart, so settingsViewModelFactory must already be injected by
     * then; the view model is scoped to this fragment.
     */
    private val viewModel: DeleteContentProgressDialogViewModel by lazy {
        ViewModelProviders.of(this, settingsViewModelFactory).get(DeleteContentProgressDialogViewModel::class.java)
    }

    private lateinit var fromStoragePath: StoragePath

    var deleteProgressBar: ProgressBar? = null

    var deleteProgressLabel: TextView? = null

    override fun performInjection(component: PurpleActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set both here and on the builder so that neither a back press nor a tap outside closes
        // the dialog while deletion runs.
        isCancelable = false
        fromStoragePath = arguments!!.getSerializable(EXTRA_DELETE_FROM) as StoragePath
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the AlertDialog supplies the container, which is why
        // the lint check is suppressed.
        val view = LayoutInflater.from(context).inflate(LayoutResources.settings_storage_progress_dialog, null, false)
        deleteProgressBar = view.findViewById<ProgressBar>(ViewIds.progress)?.apply {
            max = 100 // percent
        }
        deleteProgressLabel = view.findViewById(ViewIds.txt_progress_label)
        val builder = AlertDialog.Builder(requireContext(), Styles.AlertDialogFragmentTheme)
        builder.setTitle(PurpleResourceIds.settings_dialog_delete_progress_title_android)
        builder.setView(view)
        builder.setCancelable(false)
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // Each onStart subscribes anew and calls deleteContent again with the same path; the work
        // runs on the IO scheduler and results are delivered on the main thread so the views can
        // be touched.
        subscriptions += viewModel.deleteContent(fromStoragePath)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                logger().debug { "Progress: $it" }
                val total = it.total
                val deleted = it.deleted
                deleteProgressBar?.apply {
                    // With 3 of 7 items deleted the bar shows 300 / 7 = 42, whereas 3 / 7 * 100
                    // would give 0; a total of 0 shows 100.
                    isIndeterminate = false
                    // Integer math multiplies before dividing so small ratios are not truncated to
                    // zero; a total of zero means nothing is left to delete.
                    progress = if (total > 0) deleted * 100 / total else 100
                }
                // The label shows the raw deleted and total counts, not the percentage.
                deleteProgressLabel?.text = getString(PurpleResourceIds.settings_dialog_delete_progress_message_android, deleted, total)
            }, {
                // On failure the error is logged and the dialog is closed.
                logger().warn("Error: {}", it, it)
                dismiss()
            }, {
                logger().debug { "Deletion complete" }
                // The dialog closes itself when the stream completes or fails.
                dismiss()
            })
    }

    override fun onStop() {
        // clear disposes the subscription but keeps the container usable for the next onStart,
        // which dispose would not.
        subscriptions.clear()
        super.onStop()
    }
}
