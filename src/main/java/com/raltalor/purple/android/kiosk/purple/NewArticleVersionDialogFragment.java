/*
 * Shows an alert dialog offering to update an article or view the old version. The update button
 * has no listener, so it only closes the dialog the way any AlertDialog button does, while the
 * view-old button cancels it explicitly. Neither host hook does anything, so this fragment
 * receives no injected dependencies.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class NewArticleVersionDialogFragment extends BaseKioskDialogFragment {

  public static final String TAG = NewArticleVersionDialogFragment.class.getSimpleName();

  @Override
  protected void bindHost(FragmentComponent component) {

  }

  @Override
  protected void attachHost(Context context) {

  }

  public static NewArticleVersionDialogFragment newInstance() {
    return new NewArticleVersionDialogFragment();
  }

  @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
        .setTitle(PurpleResourceIds.dialog_new_article_version_available_title)
        .setMessage(PurpleResourceIds.dialog_new_article_version_available_message)
        .setPositiveButton(PurpleResourceIds.dialog_new_article_version_available_update, null)
        .setNegativeButton(PurpleResourceIds.dialog_new_article_version_available_view_old, (dialog, which) ->
        {
          dialog.cancel();
        })
        .create();
  }
}
