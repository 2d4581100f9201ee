/*
 * Dagger factory for MultiIssuePresenter that delegates construction to
 * StorytellingIntentHelper.createPresenter. Each get resolves an Activity, KioskManager,
 * PresenterMode and ActionUrlManager from their providers and passes them along with the helper,
 * which is held directly rather than through a provider. The result is checked for null, so the
 * factory either returns a presenter or throws.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.kiosk.KioskManager;

import javax.inject.Provider;

public final class MultiIssuePresenterFactory implements Factory<MultiIssuePresenter> {
    private final StorytellingIntentHelper helper;

    private final Provider<Activity> activityProvider;

    private final Provider<KioskManager> kioskManagerProvider;

    private final Provider<PresenterMode> modeProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    public MultiIssuePresenterFactory(
            StorytellingIntentHelper helper,
            Provider<Activity> activityProvider,
            Provider<KioskManager> kioskManagerProvider,
            Provider<PresenterMode> modeProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider) {
        this.helper = helper;
        this.activityProvider = activityProvider;
        this.kioskManagerProvider = kioskManagerProvider;
        this.modeProvider = modeProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
    }

    @Override
    public MultiIssuePresenter get() {
        // Each call yields whatever presenter the helper creates for the freshly resolved
        // dependencies; this factory keeps no instance.
        return proxyProvideMultiIssuePresenter(helper, activityProvider, kioskManagerProvider, modeProvider, actionUrlManagerProvider);
    }

    /**
     * Equivalent to the constructor; stores the providers without calling them.
     */
    public static MultiIssuePresenterFactory create(
            StorytellingIntentHelper helper,

            Provider<Activity> activityProvider,

            Provider<KioskManager> kioskManagerProvider,

            Provider<PresenterMode> modeProvider,

            Provider<ActionUrlManager> actionUrlManagerProvider) {
        return new MultiIssuePresenterFactory(helper, activityProvider, kioskManagerProvider, modeProvider, actionUrlManagerProvider);
    }

    public static MultiIssuePresenter provideMultiIssuePresenter(
            StorytellingIntentHelper helper,

            Activity activity,

            KioskManager kioskManager,

            PresenterMode mode,

            ActionUrlManager actionUrlManager) {
        // A null presenter from the helper raises NullPointerException with this message.
        return Preconditions.checkNotNull(helper.createPresenter(activity, kioskManager, mode, actionUrlManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MultiIssuePresenter proxyProvideMultiIssuePresenter(
            StorytellingIntentHelper helper,

            Provider<Activity> activityProvider,

            Provider<KioskManager> kioskManagerProvider,

            Provider<PresenterMode> modeProvider,

            Provider<ActionUrlManager> actionUrlManagerProvider) {
        // Java evaluates the arguments left to right, so the providers are queried in parameter
        // order before the helper runs.
        return provideMultiIssuePresenter(helper, activityProvider.get(), kioskManagerProvider.get(), modeProvider.get(), actionUrlManagerProvider.get());
    }

}
