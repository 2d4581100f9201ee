/*
 * Fragment that shows a modal alert saying the in-app browser failed to load, with a hint title
 * and a single OK button whose null listener just closes it. The URL given at creation is kept in
 * the argument bundle under "URL" and read back through getUrl().
 */
package com.raltalor.purple.android.app.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class BrowserErrorDialogFragment extends PurpleFragment {
    public static final String TAG = BrowserErrorDialogFragment.class.getSimpleName();

    public static BrowserErrorDialogFragment newEmptyInstance() {
        // Stores a null URL under the "URL" key, so getUrl() on this instance returns null.
        return newInstance(null);
    }

    public static BrowserErrorDialogFragment newInstance(String url) {
        BrowserErrorDialogFragment fragment = new BrowserErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getUrl() {
        return getArguments().getString("URL");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme).setTitle(PurpleResourceIds.hint).setMessage(PurpleResourceIds.inapp_browser_load_failed_error).setPositiveButton(PurpleResourceIds.ok, null).create();
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
    }
}
