/*
 * Shows a confirmation dialog for one bookmark and, once the user confirms, passes that bookmark
 * to the injected BookmarkManager's containsPage on a background thread. In BookmarkManagerImpl,
 * containsPage deletes the row and its thumbnail. newInstance packs the PageEntry into the
 * arguments bundle and onCreate unpacks it. performInjection hands the fragment to the activity
 * component so that pageRepository gets filled. While the work runs, the dialog stays open with
 * cancelling blocked, and it closes itself whether the work succeeds or fails.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.purple.AppBaseDialogFragment;
import com.raltalor.purple.android.app.purple.PurpleActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookmarkItemView extends AppBaseDialogFragment {

    private static final Logger LOGGER = LoggerFactory.getLogger(BookmarkItemView.class);

    public static final String TAG = BookmarkItemView.class.getSimpleName();

    /**
     * newInstance stores the bookmark under this bundle key and onCreate reads it back with the
     * same key.
     */
    private static final String ARG_BOOKMARK = "ARG_BOOKMARK";

    private PageEntry bookmark;

    BookmarkManager pageRepository;

    public BookmarkItemView() {
    }


    /**
     * The bookmark travels in the arguments bundle, so a fragment the framework rebuilds through
     * the empty constructor still gets it back in onCreate.
     */
    public static BookmarkItemView newInstance(PageEntry bookmark) {
        final BookmarkItemView dialogFragment = new BookmarkItemView();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_BOOKMARK, bookmark);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was made through newInstance, so
        // creating it with the bare constructor makes this line throw.
        bookmark = getArguments().getParcelable(ARG_BOOKMARK);
    }

    @Override
    protected void performInjection(PurpleActivityComponent component) {
        component.inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
                .setTitle(PurpleResourceIds.bookmarks_delete_title)
                .setPositiveButton(PurpleResourceIds.bookmarks_delete_delete_button, null)
                .setNegativeButton(PurpleResourceIds.bookmarks_delete_cancel_button, null)
                .create();
        // The click listener is attached inside the show listener because the buttons exist only
        // then. It replaces the builder's null handler, so pressing Delete no longer dismisses the
        // dialog at once and the dialog waits for the background call.
        alertDialog.setOnShowListener(dialogInterface -> alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Cancelling is blocked and both buttons are disabled, so the delete cannot be started
            // twice or abandoned while it runs.
            alertDialog.setCancelable(false);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
            view.setEnabled(false);
            // fromAction throws away containsPage's boolean, so a bookmark that was not found
            // still completes normally and only a thrown exception takes the error path.
            Completable.fromAction(() -> pageRepository.containsPage(bookmark))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            // onComplete
                            dialogInterface::dismiss,
                            // onError
                            error -> {
                                LOGGER.warn("Could not delete bookmark: {}", error.getMessage());
                                dialogInterface.dismiss();
                            }
                    );
        }));
        return alertDialog;
    }

}
