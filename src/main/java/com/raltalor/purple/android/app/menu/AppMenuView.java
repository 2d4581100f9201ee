package com.raltalor.purple.android.app.menu;

import com.google.common.base.Optional;

import io.reactivex.Flowable;

/**
 * MVP view of the menu.
 */
public interface AppMenuView {

    /**
     * Returns entry from given target uri
     *
     * @param selectedTargetUrl The identifier of the entry to be found.
     */
    AppMenuEntry findEntry(String selectedTargetUrl);

    /**
     * Implementations decide how hide() relates to setVisible(false); nothing here ties them
     * together.
     */
    void hide();

    /**
     * Observable for the state of the current issue.
     */
    Flowable<CurrentIssueState> observeCurrentIssueState();

    /**
     * Observable for the menu.
     */
    Flowable<AppMenu> observeMenu();

    /**
     * Observable for the menu entry currently selected inside the view.
     */
    Flowable<Optional<AppMenuEntry>> observeSelectedEntry();

    /**
     * Undoes setEntryFilter for the given filter instance, so callers should keep the instance
     * they installed.
     */
    void removeEntryFilter(MenuEntryFilter entryFilter);

    /**
     * Sets the filter that decides which entries can be shown.
     *
     * @param entryFilter The filter to apply.
     */
    void setEntryFilter(MenuEntryFilter entryFilter);

    /**
     * Sets the entry with the given target url to be selected.
     *
     * @param selectedTargetUrl The identifier of the entry to be selected.
     */
    void setSelectedEntry(String selectedTargetUrl);

    void setVisible(boolean visible);

    void show();

    /**
     * Applies the entry filters again, for instance after the state they decide on has changed.
     */
    void invalidate();

    /**
     * Marks the home of a single-issue app, its current issue entry, as active or not.
     */
    void setHomeSelected(boolean selected);

    /**
     * Brings the selected entry in line with the home state: while home is active no other entry
     * is selected.
     */
    void updateSelection();

    /**
     * Called once per entry; returning false keeps that entry out of the shown menu.
     */
    interface MenuEntryFilter {
        /**
         * Evaluates the given {@link AppMenuEntry} and determines if it can be shown
         *
         * @param appMenuEntry The entry to evaluate
         * @return True if the entry can be shown.
         */
        boolean accept(AppMenuEntry appMenuEntry);
    }
}
