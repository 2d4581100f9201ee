package com.raltalor.purple.android.app.purple.about;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Emits only to subscribers present at the moment of a tap; a tap with no subscriber is lost.
     */
    private final PublishSubject<de.psdev.licensesdialog.model.Notice> selectionSubject = PublishSubject.create();
    /**
     * The adapter's own copy of the rows, read by both getItemCount and onBindViewHolder.
     */
    private final List<de.psdev.licensesdialog.model.Notice> notices = new ArrayList();

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        private final TextView copyrightView;
        private final TextView nameView;
        private final TextView urlView;

        NoticeViewHolder(View view) {
            super(view);
            this.nameView = (TextView) ViewUtils.findView(view, ViewIds.notice_name);
            this.copyrightView = (TextView) ViewUtils.findView(view, ViewIds.notice_copyright);
            this.urlView = (TextView) ViewUtils.findView(view, ViewIds.notice_url);
            // Underline the URL.
            this.urlView.setPaintFlags(this.urlView.getPaintFlags() | 8);
        }

        public static NoticeViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
            // only so layout params resolve.
            return new NoticeViewHolder(layoutInflater.inflate(LayoutResources.item_license, viewGroup, false));
        }

        void bind(de.psdev.licensesdialog.model.Notice libraryEntry) {
            String title = libraryEntry.getName();
            String description = libraryEntry.getCopyright();
            final String url = libraryEntry.getUrl();
            this.nameView.setText(ByteFormatter.format(title));
            if (!TextUtils.isEmpty(description)) {
                this.copyrightView.setText(ByteFormatter.format(description));
                this.copyrightView.setVisibility(View.VISIBLE);
            } else {
                this.copyrightView.setVisibility(View.GONE);
            }
            this.urlView.setText(url);
            this.urlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The item view's context is cast to Activity, so the inflater must come from
                    // an activity context, as AppInfoActivity provides.
                    ActivityResolver.openUrl((Activity) NoticeViewHolder.this.itemView.getContext(), url);
                }
            });
        }
    }

    NoticeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder noticeViewHolder, int i) {
        final de.psdev.licensesdialog.model.Notice libraryEntry = this.notices.get(i);
        noticeViewHolder.bind(libraryEntry);
        // The listener is set again on every bind so a recycled holder emits the notice it now
        // shows, not an earlier one.
        noticeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NoticeAdapter.this.selectionSubject.onNext(libraryEntry);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.notices.size();
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return NoticeViewHolder.create(this.inflater, viewGroup);
    }

    Observable<de.psdev.licensesdialog.model.Notice> selections() {
        // hide() returns a plain Observable, so callers cannot push values into the subject.
        return this.selectionSubject.hide();
    }

    public void setNotices(List<de.psdev.licensesdialog.model.Notice> list) {
        // Clears and then copies, so later changes to the caller's list do not affect the adapter.
        this.notices.clear();
        this.notices.addAll(list);
        notifyDataSetChanged();
    }
}
