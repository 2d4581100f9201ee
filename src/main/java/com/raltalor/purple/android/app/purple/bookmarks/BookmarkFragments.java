/*
 * Shows the stored bookmarks as a plain list of text rows and lets the user open, delete or clear
 * them. The view is a RecyclerView built in code, and its adapter is filled from the bookmarks
 * LiveData of a BookmarkPresenter that is scoped to this fragment. A row tap opens the bookmarked
 * page through the host AppActivityView, a long tap opens a BookmarkItemView dialog, and the menu
 * action opens DeleteAllBookmarksDialogFragment. The adapter exists only between onCreateView and
 * onRemoveViewReferences, so anything that touches it checks for null first.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.purple.PurpleActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleAppBaseFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;

import de.veltelio.carusmusic.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of bookmarks: a tap opens the bookmarked page, a long tap asks to delete the bookmark,
 * the menu deletes all of them.
 */
public class BookmarkFragments extends PurpleAppBaseFragment {

    /**
     * May be null; onResume checks it before marking the bookmarks entry.
     */
    public AppMenuView appMenuView;

    public ContentUrlFactory contentUrlFactory;

    /**
     * Created with the view and set to null in onRemoveViewReferences, so the LiveData observer
     * has to check it before use.
     */
    private BookmarkAdapter adapter;

    public static BookmarkFragments newInstance() {
        return new BookmarkFragments();
    }

    @Override
    protected void performInjection(PurpleActivityComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, and the delete-all action never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Android saves view state only for views that have an id, so the id lets the list keep
        // its scroll position across recreation.
        recyclerView.setId(ViewIds.recycler_bookmarks);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BookmarkAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is scoped to this fragment rather than the activity, so it outlives
        // configuration changes but not the fragment.
        final BookmarkPresenter presenter = ViewModelProviders.of(this, getViewModelFactory()).get(BookmarkPresenter.class);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not add a second observer.
        presenter.getBookmarks().observe(getViewLifecycleOwner(), bookmarks -> {
            if (adapter != null && bookmarks != null) {
                adapter.setBookmarks(bookmarks);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appMenuView != null) {
            // Runs on every resume, so the menu shows bookmarks as selected again after returning
            // from another screen.
            appMenuView.setSelectedEntry("purple://app/bookmarks/open");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.add(Menu.NONE, ViewIds.action_clear_bookmarks, Menu.NONE, PurpleResourceIds.bookmarks_delete_all_title);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ViewIds.action_clear_bookmarks) {
            // Shown on the child fragment manager under the dialog's TAG; returning true marks the
            // item as handled.
            DeleteAllBookmarksDialogFragment.Companion.newInstance().show(getChildFragmentManager(), DeleteAllBookmarksDialogFragment.TAG);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the bookmarked content at the bookmarked page.
     */
    private void openBookmark(PageEntry bookmark) {
        // If the host activity is not an AppActivityView, a tap does nothing. The bookmark goes
        // along as the EXTRA_BOOKMARK parcelable so the page opened at its local path can tell
        // which bookmark opened it.
        if (getActivity() instanceof AppActivityView) {
            final Bundle extras = new Bundle();
            extras.putParcelable("EXTRA_BOOKMARK", bookmark);
            ((AppActivityView) getActivity()).showPageWithOptions(bookmark.getLocalPath(), null, null, extras, TransitionType.FADE);
        }
    }

    private void deleteBookmark(PageEntry bookmark) {
        // A long tap does not delete anything directly; it only shows the BookmarkItemView dialog
        // for this bookmark.
        BookmarkItemView.newInstance(bookmark).show(getChildFragmentManager(), BookmarkItemView.TAG);
    }

    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
    }

    @Override
    protected void onRemoveViewReferences() {
        // Dropping the adapter along with the view lets the RecyclerView be collected; the
        // observer's null check covers emissions that arrive after this.
        adapter = null;
    }

    private final class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkHolder> {

        /**
         * The adapter keeps its own list, filled only by setBookmarks, so the rows change only
         * when a new emission arrives.
         */
        private final List<PageEntry> bookmarks = new ArrayList<>();

        void setBookmarks(List<PageEntry> newBookmarks) {
            bookmarks.clear();
            bookmarks.addAll(newBookmarks);
            // Every row is rebound after each update, with no diffing between the old and new
            // lists.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final TextView view = new TextView(parent.getContext());
            // Converts 16 dp to pixels, truncating: a density of 2.0 gives 32 px and 1.33 gives 21
            // px.
            final int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BookmarkHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BookmarkHolder holder, int position) {
            // The row text joins section, title and page label with newlines, skipping null or
            // empty parts. For example, a null section, title "T" and label "5" give "T\n5".
            final PageEntry bookmark = bookmarks.get(position);
            final StringBuilder text = new StringBuilder();
            appendLine(text, bookmark.getSection());
            appendLine(text, bookmark.getTitle());
            appendLine(text, bookmark.getPageLabel());
            holder.text.setText(text);
            // Listeners are set again on every bind, so a recycled holder always acts on the
            // bookmark it currently shows.
            holder.itemView.setOnClickListener(view -> openBookmark(bookmark));
            holder.itemView.setOnLongClickListener(view -> {
                deleteBookmark(bookmark);
                // Returning true consumes the long press, so the click listener does not also open
                // the bookmark.
                return true;
            });
        }

        private void appendLine(StringBuilder text, String line) {
            if (line != null && !line.isEmpty()) {
                // A newline goes in only between two non-empty parts, so there is never a leading
                // or trailing newline.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }

        final class BookmarkHolder extends RecyclerView.ViewHolder {
            final TextView text;

            BookmarkHolder(TextView view) {
                super(view);
                this.text = view;
            }
        }
    }
}
