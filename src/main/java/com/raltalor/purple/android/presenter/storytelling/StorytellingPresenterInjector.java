/*
 * Writes dependencies into a MultiIssueFragment's fields one at a time. Each static setter assigns
 * a single field directly, so those fields must stay reachable from this package, and the setters
 * can run in any order.
 */
package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.kiosk.ContentManager;

import de.psdev.asyncotto.EventBus;

import javax.inject.Provider;

public final class StorytellingPresenterInjector {

    public StorytellingPresenterInjector(Provider<MultiIssuePresenter> presenterProvider, Provider<StorytellingFragmentFactory> fragmentFactoryProvider, Provider<AppMenuView> menuNavigatorProvider, Provider<PresenterMode> modeProvider, Provider<EventBus> eventBusProvider, Provider<ContentManager> issueStateMonitorProvider) {
    }

    public static void setPresenterProvider(MultiIssueFragment multiIssueFragment, Provider<MultiIssuePresenter> presenterProvider) {
        // Stores the provider itself, not a presenter, leaving it to the fragment to decide when
        // get() is called.
        multiIssueFragment.presenterProvider = presenterProvider;
    }

    public static void setFragmentFactory(MultiIssueFragment multiIssueFragment, StorytellingFragmentFactory fragmentFactory) {
        // Unlike the presenter, the factory, menu, mode, event bus and monitor arrive as ready
        // instances.
        multiIssueFragment.fragmentFactory = fragmentFactory;
    }

    public static void setMenuNavigator(MultiIssueFragment multiIssueFragment, AppMenuView menuNavigator) {
        multiIssueFragment.menuNavigator = menuNavigator;
    }

    public static void setMode(MultiIssueFragment multiIssueFragment, PresenterMode mode) {
        multiIssueFragment.mode = mode;
    }

    public static void setEventBus(MultiIssueFragment multiIssueFragment, EventBus eventBus) {
        multiIssueFragment.eventBus = eventBus;
    }

    public static void setIssueStateMonitor(MultiIssueFragment multiIssueFragment, ContentManager issueStateMonitor) {
        multiIssueFragment.issueStateMonitor = issueStateMonitor;
    }
}
