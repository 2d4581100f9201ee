/*
 * Asks the user to confirm deleting content from a storage path and, on confirmation, opens
 * DeleteContentProgressDialogFragment for the same path. The path travels as a serializable
 * argument: newInstance stores it in the arguments Bundle, onCreate reads it back into
 * fromStoragePath, and the positive button passes it on, so onCreate must run before the button
 * can be pressed.
 */
package com.raltalor.purple.android.app.purple.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.app.purple.AppBaseDialogFragment
import com.raltalor.purple.android.app.purple.PurpleActivityComponent
import com.raltalor.purple.android.app.purple.PurpleResourceIds
import com.raltalor.purple.android.app.purple.Styles
import com.raltalor.purple.android.di.fragmentutil.DialogHelper
import com.raltalor.purple.android.content.StoragePath
import mu.KLogging

/**
 * Delete content confirmation dialog
 */
class DeleteContentDialogFragment : AppBaseDialogFragment() {
    companion object : KLogging() {
        @JvmField
        val TAG: String = DeleteContentDialogFragment::class.java.simpleName

        private const val EXTRA_DELETE_FROM = "from"

        /**
         * Use this instead of the constructor, because the path is read back only from the
         * arguments Bundle.
         */
        fun newInstance(fromPath: StoragePath): DeleteContentDialogFragment =
            DeleteContentDialogFragment().apply {

                arguments = Bundle().apply {
                    putSerializable(EXTRA_DELETE_FROM, fromPath)
                }
            }
    }

    lateinit var fromStoragePath: StoragePath

    override fun performInjection(component: PurpleActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! and the cast throw if the fragment was created without newInstance.
        fromStoragePath = arguments!!.getSerializable(EXTRA_DELETE_FROM) as StoragePath
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), Styles.AlertDialogFragmentTheme)
        builder.setTitle(PurpleResourceIds.settings_dialog_delete_title_android)
        builder.setMessage(PurpleResourceIds.settings_dialog_delete_message_android)
        // A null listener makes Cancel simply close the dialog.
        builder.setNegativeButton(PurpleResourceIds.settings_dialog_delete_cancel_android, null)
        // The progress dialog is built by the lambda and shown under its TAG in the activity's
        // fragment manager; with no attached activity the block is skipped and nothing is started.
        builder.setPositiveButton(PurpleResourceIds.settings_dialog_delete_delete_android) { it, _ ->
            activity?.let { activity ->
                DialogHelper.show(activity.supportFragmentManager, DeleteContentProgressDialogFragment.TAG) {
                    DeleteContentProgressDialogFragment.newInstance(fromStoragePath)
                }
                it.dismiss()
            }
        }
        return builder.create()
    }
}
