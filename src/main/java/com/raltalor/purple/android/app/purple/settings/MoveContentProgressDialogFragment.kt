/*
 * Shows a dialog that cannot be cancelled while the view model moves content between two storage
 * paths. The paths come from the arguments in onCreate, and the injected factory supplies the view
 * model, so both must be ready before onStart subscribes. Each emitted operation either switches
 * the bar to an indeterminate cleaning state or shows a moved/total percentage and label.
 * Completion or error dismisses the dialog. onStop drops the subscription, so every onStart calls
 * moveContent again.
 */
package com.raltalor.purple.android.app.purple.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.raltalor.purple.android.app.purple.AppBaseDialogFragment
import com.raltalor.purple.android.app.purple.PurpleActivityComponent
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.content.StoragePath
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@Suppress("UNCHECKED_CAST")
class MoveContentProgressDialogFragment : AppBaseDialogFragment() {
    companion object : mu.KLogging() {
        @JvmField
        val TAG: String = MoveContentProgressDialogFragment::class.java.simpleName

        fun newInstance(fromPath: StoragePath, toPath: StoragePath): MoveContentProgressDialogFragment {
            val args = Bundle()
            args.putSerializable("from", fromPath)
            args.putSerializable("to", toPath)

            val fragment = MoveContentProgressDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set through performInjection, and must be present before viewModel is first read in onStart.
     */
    @Inject lateinit var settingsViewModelFactory: ViewModelProvider.Factory

    private lateinit var fromStoragePath: StoragePath
    private lateinit var toStoragePath: StoragePath

    /**
     * Created lazily on first use and scoped to this fragment through ViewModelProviders.of.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, settingsViewModelFactory)[MoveContentProgressDialogViewModel::class.java]
    }

    /**
     * Holds the move subscription; clear in onStop disposes it but leaves the container usable for
     * the next onStart.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Nullable because it is assigned only in onCreateDialog and findViewById may find nothing;
     * every update uses safe calls.
     */
    var moveProgressBar: ProgressBar? = null

    var moveProgressLabel: TextView? = null

    override fun performInjection(component: PurpleActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Back presses and outside touches cannot close the dialog, so only the stream's
        // completion or error dismisses it.
        isCancelable = false
        fromStoragePath = arguments!!.getSerializable("from") as StoragePath
        toStoragePath = arguments!!.getSerializable("to") as StoragePath
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        // No parent is given because the AlertDialog supplies the container through setView.
        val view = inflater.inflate(R.layout.settings_storage_progress_dialog, null, false)
        moveProgressBar = view.findViewById<ProgressBar>(R.id.progress)?.apply {
            // A max of 100 matches the integer percentage computed in onStart.
            max = 100
        }
        moveProgressLabel = view.findViewById(R.id.txt_progress_label)

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogFragmentTheme)
        builder.setTitle(R.string.settings_dialog_move_progress_title_android)
        builder.setView(view)
        builder.setCancelable(false)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // The move runs on the io scheduler, and results are observed on the main thread so the
        // views can be touched safely.
        subscriptions += viewModel.moveContent(fromStoragePath, toStoragePath).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ operation ->
                    if (operation.isCleaning()) {
                        // During cleaning there is no moved/total ratio, so the bar is reset and
                        // made indeterminate and the label is hidden.
                        moveProgressBar?.apply {
                            progress = 0
                            isIndeterminate = true
                        }

                        moveProgressLabel?.visibility = View.INVISIBLE
                    } else {
                        logger().debug { "Progress: $operation" }
                        val done = operation.getMoved()
                        val total = operation.getTotal()
                        moveProgressBar?.apply {
                            isIndeterminate = false
                            // Integer percent against the bar's max of 100, e.g. 30 of 120 done
                            // gives 25. The product is computed before dividing so small ratios do
                            // not round to zero; a total of zero shows no progress.
                            val progress = if (total > 0) (done * 100 / total) else 0
                            progress.let {
                                setProgress(it)
                            }
                        }

                        moveProgressLabel?.apply {
                            visibility = View.VISIBLE
                            // The label gets the raw counts as format arguments, for example 30
                            // and 120, rather than the percentage.
                            text = getString(R.string.settings_dialog_move_progress_message_android,
                                    done,
                                    total)
                        }
                    }
                }, { t ->
                    logger().error(t) { "Error: ${t.message}" }
                    // The error is only logged before closing, so the user sees no message.
                    dismiss()
                }, {
                    logger().debug { "Move complete" }
                    dismiss()
                })
    }

    override fun onStop() {
        // Clearing before super.onStop stops UI updates while the fragment is not visible.
        subscriptions.clear()
        super.onStop()
    }
}
