package com.raltalor.purple.android.presenter.storytelling;

import android.net.Uri;

import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.presenter.storytelling.toc.StorytellingViewState;
import com.raltalor.purple.storytellingengine.android.StorytellingBundle;
import com.raltalor.purple.storytellingengine.android.widget.stage.JumpToElementAlignment;

/**
 * View that presents storytelling content.
 */
public interface StorytellingPresenterView {

    /**
     * Must be called before showBundle. The reset and restore flags select how the view treats its
     * previous position.
     */
    void configure(String contentId, boolean pageLabelsEnabled, boolean reset, boolean restore, boolean forceContentSharingEnabled, boolean preventTouchEventsHandedToChildren, boolean messageOutOfBoundsEnabled);

    /**
     * Initializes the view with the given {@code ContentBundle}.
     *
     * @param contentBundle the {@code ContentBundle} to be shown
     */
    void showBundle(ContentBundle contentBundle);

    /**
     * Sets the listener for the view state.
     */
    void setListener(StorytellingViewState storytellingViewState);

    /**
     * @param url the url of the file to be opened in another app
     */
    void openFileExternally(final String url);

    /**
     * Jumps to an element with an optional {@link JumpToElementAlignment}.
     *
     * @param elementId The id of the element we are looking for.
     * @param alignment The alignment of the target element when scrolling to it.
     */
    void jumpToElement(final String elementId, final JumpToElementAlignment alignment);

    /**
     * Opens the given link.
     *
     * @param link               the link to be followed
     * @param title              the title of the link to be opened
     * @param contextContentType the content type of the link to be opened
     */
    void openLink(String link, String title, String contextContentType);

    /**
     * Handles the navigation to the given {@code uri}.
     *
     * @param uri            The {@code Uri} to be handled.
     * @param targetWindow   The window the link asks for (as in window.open), may be null.
     * @param windowFeatures The window features the link asks for, may be null.
     * @return True if the given {@code Uri} could be handled.
     */
    boolean handleUri(final Uri uri, String targetWindow, String windowFeatures);

    /**
     * Shows a message to the user.
     *
     * @param text message
     */
    void showMessage(String text);

    /**
     * Makes the view interactive or not interactive.
     *
     * @param isInteractive true if the view shall be made interactive, false if not.
     */
    void setInteractive(boolean isInteractive);

    /**
     * Opens the given web url in another app.
     *
     * @param url the url to be opened
     */
    void openWebUrlExternally(String url);

    /**
     * Resets the current position.
     */
    void reset();

    /**
     * Returns the {@link StorytellingBundle} used for this {@link StorytellingPresenterView}.
     *
     * @return The used {@code StorytellingBundle}.
     */
    StorytellingBundle getStoryteller();

    /**
     * Navigates to a page with the given id.
     *
     * @param id the id of the {@code Page}.
     */
    void navigateTo(String id);

    /**
     * Navigates to the next page.
     */
    void showNext();

    /**
     * Restores this view.
     */
    void restore();

    /**
     * Scrolls to top.
     */
    void scrollToTop();

    /**
     * Shows an error to the user.
     */
    void showError();

    /**
     * Returns the {@link Content} for this {@link StorytellingPresenterView}.
     *
     * @return the {@code Content} for this {@code StorytellingPresenterView}
     */
    Content getContent();

    /**
     * Shows the given {@link Content} in this {@link StorytellingPresenterView}.
     *
     * @param content the {@code Content} to be shown in this {@code StorytellingPresenterView}
     */
    void showContent(Content content);

    /**
     * Shows the given {@link Content} in this {@link StorytellingPresenterView} and jumps to the given
     * {@link JumpToElementTarget}.
     *
     * @param content the {@code Content} to be shown in this {@code StorytellingPresenterView}
     * @param target  optional {@code JumpToElementTarget}
     */
    void showContentAt(final Content content, final JumpToElementTarget target);

    /**
     * Clears the currently shown {@code Content} in this {@code StorytellingPresenterView}.
     */
    void clearContent();

    /**
     * @return true if story is ready
     */
    boolean isReady();

    /**
     * Hides loading view
     */
    void hideLoading();

    /**
     * Applies the state of the reader for the shown bundle (table of contents and its entries).
     */
    void applyState(StorytellingViewState storytellingViewState);

    /**
     * Tells the user that a bookmark was added for the shown page.
     */
    void onBookmarkAdded();

    /**
     * Lets the user choose pages to share, starting with the page of the given content id.
     */
    void showContentSharing(String contentId);

    /**
     * Shares the given text (with its link) through the apps that take text.
     */
    void showShareSheet(String sharingText);

}
