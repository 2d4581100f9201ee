/*
 * Shows a Page search hit as title, label and excerpt, and pushes the bound Page into the given
 * subject when the row is tapped. The page is kept from display until recycle, so taps on a
 * recycled or not-yet-bound row emit nothing.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltalor.purple.android.app.purple.R;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.network.Page;

import io.reactivex.subjects.Subject;

public final class IssuePageResultViewHolder extends DisplayableSearchResultHolder<Page> {

    private final TextView pageTitleTextView;

    private final TextView pageLabelTextView;

    private final TextView excerptTextView;

    @Nullable
    private Page pageResult;

    public IssuePageResultViewHolder(final View view, final Subject<Page> itemClicks) {
        super(view);
        pageTitleTextView = (TextView) ViewUtils.findView(view, R.id.txt_page_title);
        pageLabelTextView = (TextView) ViewUtils.findView(view, R.id.txt_page_label);
        excerptTextView = (TextView) ViewUtils.findView(view, R.id.txt_excerpt);
        // The listener is set once and reads pageResult at tap time, so it reports whichever page
        // was bound last.
        view.setOnClickListener(v -> {
            if (pageResult != null) {
                itemClicks.onNext(pageResult);
            }
        });
    }

    public void display(@NonNull final Page result) {
        this.pageResult = result;
        pageTitleTextView.setText(result.getPageTitle());
        // Channel issues get a blank label rather than the page label; the view is still set so no
        // label from an earlier bound page remains.
        if (IssueUtils.isChannelIssue(result.getIssue().getPublication())) {
            pageLabelTextView.setText("");
        } else {
            pageLabelTextView.setText(result.getPageLabel());
        }
        excerptTextView.setText(ByteFormatter.format(result.getExcerpt()));
    }

    @Override
    public void recycle() {
        pageResult = null;
    }
}
