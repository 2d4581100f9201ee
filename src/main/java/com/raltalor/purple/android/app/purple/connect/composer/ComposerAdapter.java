/*
 * Shows discovered services as a clickable list of names in a RecyclerView and reports taps as a
 * stream. setData replaces the whole list through a DiffUtil pass, so the RecyclerView gets
 * item-level change notifications instead of a full refresh. Each bound row gets a click listener
 * that pushes that row's ResolvedServiceInfo into a PublishSubject, and callers read the stream
 * through clicks(). onViewRecycled removes the listener when a row leaves the screen.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ResolvedServiceInfo;
import com.raltalor.purple.android.commons.view.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public final class ComposerAdapter extends RecyclerView.Adapter<ComposerAdapter.ServiceInfoViewHolder> {
    /**
     * A PublishSubject keeps no history, so a subscriber only receives taps made after it
     * subscribes.
     */
    private final PublishSubject<ResolvedServiceInfo> clickSubject = PublishSubject.create();
    /**
     * Owned by the adapter. setData copies the caller's entries into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<ResolvedServiceInfo> composerList = new ArrayList<>();
    private final LayoutInflater layoutInflater;

    public static final class ServiceInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public ServiceInfoViewHolder(View view) {
            super(view);
            // The row layout must contain a view with android.R.id.text1 that is a TextView, or
            // the cast below fails.
            View findView = ViewUtils.findView(view, android.R.id.text1);
            this.titleView = (TextView) findView;
        }

        public final void bind(ResolvedServiceInfo resolvedServiceInfo) {
            this.titleView.setText(resolvedServiceInfo.getServiceName());
        }
    }

    public ComposerAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.composerList.size();
    }

    @Override
    public void onBindViewHolder(ServiceInfoViewHolder serviceInfoViewHolder, int i) {
        ResolvedServiceInfo resolvedServiceInfo = this.composerList.get(i);
        serviceInfoViewHolder.bind(resolvedServiceInfo);
        // The listener captures the item bound at this moment, so a tap reports that item even if
        // the list changes before the row is rebound.
        serviceInfoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ComposerAdapter.getClickSubject(ComposerAdapter.this).onNext(resolvedServiceInfo);
            }
        });
    }

    @Override
    public ServiceInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.layoutInflater.inflate(LayoutResources.list_item_composer_connect, viewGroup, false);
        return new ServiceInfoViewHolder(view);
    }

    @Override
    public void onViewRecycled(ServiceInfoViewHolder serviceInfoViewHolder) {
        super.onViewRecycled(serviceInfoViewHolder);
        // Clearing the listener stops a recycled row from reporting the item it showed before,
        // until onBindViewHolder gives it a new one.
        serviceInfoViewHolder.itemView.setOnClickListener(null);
    }

    public final void setData(List<ResolvedServiceInfo> list) {
        // entries are matched by host and port
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(new EntryDiffCallback<ResolvedServiceInfo>(this.composerList, list) {
            @Override
            public String getItemKey(ResolvedServiceInfo item) {
                return item.getHost() + "_" + item.getPort();
            }
        });
        this.composerList.clear();
        this.composerList.addAll(list);
        // Dispatching comes after the list is replaced, so that getItemCount and onBindViewHolder
        // already see the new data when the notifications arrive.
        calculateDiff.dispatchUpdatesTo(this);
    }

    public final Observable<ResolvedServiceInfo> clicks() {
        // hide() returns a plain Observable, so callers cannot cast it back to the subject and
        // push values of their own.
        return this.clickSubject.hide();
    }

    /**
     * Lets the anonymous click listener reach the private subject.
     */
    public static final PublishSubject getClickSubject(ComposerAdapter composerAdapter) {
        return composerAdapter.clickSubject;
    }
}
