/*
 * Shows a confirmation dialog that, when the positive button is pressed, clears every bookmark
 * through the injected BookmarkManager's clearPages and closes once that finishes or fails.
 * Companion.newInstance creates the fragment with an empty arguments bundle. performInjection
 * hands the fragment to the activity component to fill bookmarkManager, and onCreateDialog builds
 * the dialog. While the clear runs, cancelling is blocked and both buttons are disabled.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.purple.AppBaseDialogFragment;
import com.raltalor.purple.android.app.purple.PurpleActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DeleteAllBookmarksDialogFragment extends AppBaseDialogFragment {
    /**
     * Static holder for the factory method, called as
     * DeleteAllBookmarksDialogFragment.Companion.newInstance().
     */
    public static final Companion Companion = new Companion();
    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteAllBookmarksDialogFragment.class);
    /**
     * Assigned exactly once, in the static initializer below, from the class's simple name.
     */
    public static final String TAG;
    /**
     * Emptied by _$_clearFindViewByIdCache whenever the view is destroyed.
     */
    private HashMap _$_findViewCache;
    /**
     * Public so the injector helper can assign it. It must be set before the positive button is
     * pressed, because the click path reads it through getBookmarkManager.
     */
    public BookmarkManager bookmarkManager;

    public static final class Companion {
        private Companion() {
        }

        public final DeleteAllBookmarksDialogFragment newInstance() {
            DeleteAllBookmarksDialogFragment f = new DeleteAllBookmarksDialogFragment();
            Bundle args = new Bundle();
            f.setArguments(args);
            return f;
        }
    }

    public void _$_clearFindViewByIdCache() {
        // The null check lets the clear run safely before any cache has been created.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public static final Logger getLogger() {
        return LOGGER;
    }

    static {
        String name = DeleteAllBookmarksDialogFragment.class.getSimpleName();
        TAG = name;
    }

    public final BookmarkManager getBookmarkManager() {
        return this.bookmarkManager;
    }

    @Override
    protected void performInjection(PurpleActivityComponent component) {
        component.inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Both buttons get null listeners here; the real positive handler is attached on show,
        // which stops the default dismiss-on-click.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(PurpleResourceIds.bookmarks_delete_all_title).setMessage(PurpleResourceIds.bookmarks_delete_all_message).setPositiveButton(PurpleResourceIds.bookmarks_delete_all_delete_button, null).setNegativeButton(PurpleResourceIds.bookmarks_delete_all_cancel_button, null).create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(final DialogInterface dialogInterface) {
                // getButton returns the buttons only after the dialog is shown, which is why the
                // listener is attached inside onShow.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view1) {
                        // Blocking cancel and disabling both buttons stops the user from closing
                        // the dialog or starting a second clear while the first is still running.
                        alertDialog.setCancelable(false);
                        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        button.setEnabled(false);
                        view1.setEnabled(false);
                        // clearPages runs on the io scheduler, off the main thread, and both
                        // outcome callbacks are delivered on the main thread, where dismissing is
                        // allowed.
                        Completable.fromAction(new Action() {
                            @Override
                            public final void run() {
                                DeleteAllBookmarksDialogFragment.this.getBookmarkManager().clearPages();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                            @Override
                            public final void run() {
                                dialogInterface.dismiss();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                // On failure the message is only logged at warn level and the
                                // dialog still closes, so the user sees the same result as on
                                // success.
                                DeleteAllBookmarksDialogFragment.getLogger().warn("Could not delete bookmark: {}", e.getMessage());
                                dialogInterface.dismiss();
                            }
                        });
                    }
                });
            }
        });
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache each time the view is torn down.
        _$_clearFindViewByIdCache();
    }
}
