/*
 * Shows a fixed newsfeed row in search results; its title is chosen once at construction, so
 * display and recycle have nothing to bind or release.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltalor.purple.android.app.menu.AppMenuEntry;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.R;
import com.raltalor.purple.android.commons.view.ViewUtils;

/**
 * A {@link DisplayableSearchResultHolder} representing {@link NewsfeedSearchItem} items.
 */
public final class NewsfeedViewHolder extends DisplayableSearchResultHolder<NewsfeedSearchItem> {
    final private TextView titleView;

    public NewsfeedViewHolder(@NonNull final View view, @NonNull final AppMenuView appMenuManager) {
        super(view);
        titleView = (TextView) ViewUtils.findView(view, R.id.txt_page_title);

        // Uses the label of the app menu entry for this URI when the menu has one, otherwise falls
        // back to the newsfeed string resource.
        final AppMenuEntry newsfeedEntry = appMenuManager.findEntry("purple://kiosk/feed/open");
        if (newsfeedEntry != null) {
            titleView.setText(newsfeedEntry.getLabel());
        } else {
            titleView.setText(R.string.newsfeed);
        }
    }

    public void display(@NonNull final NewsfeedSearchItem result) {
    }

    @Override
    public void recycle() {
    }
}
