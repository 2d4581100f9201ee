/*
 * Callbacks that ChannelArticlePresenter uses to drive the article screen: error snackbars,
 * progress, the new-version dialog and closing the activity.
 */
package com.raltalor.purple.android.presenter.storytelling.channels;

import com.raltalor.purple.android.presenter.storytelling.StorytellingContentView;

public interface ChannelArticleView extends StorytellingContentView {

    void showNotEnoughSpace();

    void hideSnackbar();

    void showArticleNotFound();

    void showPaidArticleError();

    void setProgress(boolean indeterminate, int progress);

    void showOfflineError();

    void finishActivity();

    void showDownloadFailed();

    void showNewVersionDialog();
}
