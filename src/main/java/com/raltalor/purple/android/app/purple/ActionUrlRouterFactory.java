package com.raltalor.purple.android.app.purple;

import android.app.Application;

import c.b.d_2;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.app.purple.status.ResourceManager;

import f.a.a_2;

/**
 * Dagger factory for the router. Each get() builds a new router, and each one registers itself
 * again for lifecycle callbacks and action URLs.
 */
public final class ActionUrlRouterFactory implements d_2<ActionUrlRouter> {
    private final a_2<Application> applicationProvider;

    private final a_2<ActionUrlManager> actionUrlManagerProvider;

    private final a_2<AppConfig> configProvider;

    private final a_2<ResourceManager> statusManagerProvider;

    private final a_2<FeedbackEmailHelper> feedbackSourceProvider;

    public ActionUrlRouterFactory(a_2<Application> applicationProvider,
                    a_2<ActionUrlManager> actionUrlManagerProvider, a_2<AppConfig> configProvider,
                    a_2<ResourceManager> statusManagerProvider,
                    a_2<FeedbackEmailHelper> feedbackSourceProvider) {
        this.applicationProvider = applicationProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.configProvider = configProvider;
        this.statusManagerProvider = statusManagerProvider;
        this.feedbackSourceProvider = feedbackSourceProvider;
    }

    @Override
    public ActionUrlRouter get() {
        // Delegates to provide so the instance and static paths build the router the same way.
        return provide(applicationProvider, actionUrlManagerProvider, configProvider,
                        statusManagerProvider, feedbackSourceProvider);
    }

    public static ActionUrlRouterFactory create(a_2<Application> applicationProvider,
                    a_2<ActionUrlManager> actionUrlManagerProvider, a_2<AppConfig> configProvider,
                    a_2<ResourceManager> statusManagerProvider,
                    a_2<FeedbackEmailHelper> feedbackSourceProvider) {
        return new ActionUrlRouterFactory(applicationProvider, actionUrlManagerProvider, configProvider,
                        statusManagerProvider, feedbackSourceProvider);
    }

    public static ActionUrlRouter provide(a_2<Application> applicationProvider,
                    a_2<ActionUrlManager> actionUrlManagerProvider, a_2<AppConfig> configProvider,
                    a_2<ResourceManager> statusManagerProvider,
                    a_2<FeedbackEmailHelper> feedbackSourceProvider) {
        // The providers are read in constructor order, and a router is only complete once all five
        // values are present.
        return new ActionUrlRouter(applicationProvider.get(), actionUrlManagerProvider.get(),
                        configProvider.get(), statusManagerProvider.get(), feedbackSourceProvider.get());
    }
}
