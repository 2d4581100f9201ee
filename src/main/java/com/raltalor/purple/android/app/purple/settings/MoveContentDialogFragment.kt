/*
 * Asks the user to confirm moving stored content from one storage path to another. The two paths
 * travel in the fragment's arguments: newInstance stores them, and onCreate reads them back into
 * the fields. Confirming passes the same pair on to MoveContentProgressDialogFragment and closes
 * this dialog, while cancelling just closes it.
 */
package com.raltalor.purple.android.app.purple.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.app.purple.AppBaseDialogFragment
import com.raltalor.purple.android.app.purple.PurpleActivityComponent
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.content.StoragePath
import com.raltalor.purple.android.di.fragmentutil.DialogHelper

@Suppress("UNCHECKED_CAST")
class MoveContentDialogFragment : AppBaseDialogFragment() {
    companion object : mu.KLogging() {
        @JvmField
        val TAG: String = MoveContentDialogFragment::class.java.simpleName

        /**
         * Both paths are stored as Serializable under the keys "from" and "to", which onCreate
         * reads back, so the keys must stay in step.
         */
        fun newInstance(fromPath: StoragePath, toPath: StoragePath): MoveContentDialogFragment {
            val args = Bundle()
            args.putSerializable("from", fromPath)
            args.putSerializable("to", toPath)

            val fragment = MoveContentDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var fromStoragePath: StoragePath
    lateinit var toStoragePath: StoragePath

    override fun performInjection(component: PurpleActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The non-null assertion throws if the fragment was built without newInstance, since
        // arguments would then be missing.
        fromStoragePath = arguments!!.getSerializable("from") as StoragePath
        toStoragePath = arguments!!.getSerializable("to") as StoragePath
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogFragmentTheme)
        builder.setTitle(R.string.settings_dialog_move_title_android)
        builder.setMessage(R.string.settings_dialog_move_message_android)
        // A null listener means Cancel only closes the dialog and starts nothing.
        builder.setNegativeButton(R.string.settings_dialog_move_cancel_android, null)
        // The progress dialog is requested only while the fragment is attached to an activity;
        // DialogHelper gets the tag and a lambda that builds the progress fragment with the same
        // paths.
        builder.setPositiveButton(R.string.settings_dialog_move_move_android) { di, _ ->
            activity?.let { activity ->
                DialogHelper.show(activity.supportFragmentManager,
                        MoveContentProgressDialogFragment.TAG) {
                    MoveContentProgressDialogFragment.newInstance(fromStoragePath, toStoragePath)
                }
                // Closes the confirmation once the progress dialog has been requested.
                di.dismiss()
            }
        }

        return builder.create()
    }
}
