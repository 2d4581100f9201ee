/*
 * Binds the list of SharePage entries to view holders and reports whether any entry is selected.
 * Every holder gets the same BehaviorSubject. Each value pushed into it makes selectionUpdates
 * scan the whole list again, so the selection itself lives in the SharePage objects, not in the
 * adapter.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.cache.KioskFileCache;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The pages to choose from in the multi-page share dialog. Tapping a page toggles its selection;
 * {@link #selectionUpdates()} tells whether any page is selected.
 */
public final class MultiPageShareAdapter extends RecyclerView.Adapter<MultiSharePageViewHolder> {

    private final LayoutInflater layoutInflater;
    private final List<SharePage> pages;
    private final KioskFileCache contentProvider;
    /**
     * Only the arrival of a value matters; the page id it carries is ignored by the map in
     * selectionUpdates.
     */
    private final BehaviorSubject<String> selectionSubject = BehaviorSubject.create();

    public MultiPageShareAdapter(Context context, List<SharePage> pages, KioskFileCache contentProvider) {
        this.layoutInflater = LayoutInflater.from(context);
        this.pages = pages;
        this.contentProvider = contentProvider;
    }

    public List<SharePage> getItems() {
        // A read-only view of the caller's list; the SharePage objects in it can still change
        // their selection.
        return Collections.unmodifiableList(pages);
    }

    /**
     * True while at least one page is selected; the current value comes first.
     */
    public Observable<Boolean> selectionUpdates() {
        // The startWith value is computed when this method is called, not on subscribe. Because
        // the subject also replays its last value, a subscriber can get two values at once. Equal
        // values in a row are not filtered out.
        return selectionSubject.map(pageId -> hasSelection()).startWith(hasSelection());
    }

    private boolean hasSelection() {
        // An empty list gives false.
        for (SharePage page : pages) {
            if (page.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public MultiSharePageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultiSharePageViewHolder(layoutInflater, parent, selectionSubject, contentProvider);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiSharePageViewHolder holder, int position) {
        holder.bind(pages.get(position));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
