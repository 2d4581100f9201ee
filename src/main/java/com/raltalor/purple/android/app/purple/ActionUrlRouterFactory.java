/*
 * Dagger factory that builds ActionUrlRouter from five providers. The instance holds the
 * providers, and get delegates to the static provide method, which asks each provider for its
 * value at call time and passes the values to the router constructor in the same order. Because
 * the router registers itself with the application and the action URL manager in its constructor,
 * each get call yields a new router that is registered separately.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.app.purple.status.ResourceManager;

import javax.inject.Provider;

public final class ActionUrlRouterFactory implements Factory<ActionUrlRouter> {
    private final Provider<Application> applicationProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<AppConfig> configProvider;

    private final Provider<ResourceManager> statusManagerProvider;

    private final Provider<FeedbackEmailHelper> feedbackSourceProvider;

    public ActionUrlRouterFactory(Provider<Application> applicationProvider,
                    Provider<ActionUrlManager> actionUrlManagerProvider, Provider<AppConfig> configProvider,
                    Provider<ResourceManager> statusManagerProvider,
                    Provider<FeedbackEmailHelper> feedbackSourceProvider) {
        this.applicationProvider = applicationProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.configProvider = configProvider;
        this.statusManagerProvider = statusManagerProvider;
        this.feedbackSourceProvider = feedbackSourceProvider;
    }

    @Override
    public ActionUrlRouter get() {
        // No caching happens here; every call constructs and registers another router.
        return provide(applicationProvider, actionUrlManagerProvider, configProvider,
                        statusManagerProvider, feedbackSourceProvider);
    }

    /**
     * Static creation entry point that just wraps the five providers without reading any of them.
     */
    public static ActionUrlRouterFactory create(Provider<Application> applicationProvider,
                    Provider<ActionUrlManager> actionUrlManagerProvider, Provider<AppConfig> configProvider,
                    Provider<ResourceManager> statusManagerProvider,
                    Provider<FeedbackEmailHelper> feedbackSourceProvider) {
        return new ActionUrlRouterFactory(applicationProvider, actionUrlManagerProvider, configProvider,
                        statusManagerProvider, feedbackSourceProvider);
    }

    /**
     * Resolves each provider once per call; the order of the arguments must match the
     * ActionUrlRouter constructor.
     */
    public static ActionUrlRouter provide(Provider<Application> applicationProvider,
                    Provider<ActionUrlManager> actionUrlManagerProvider, Provider<AppConfig> configProvider,
                    Provider<ResourceManager> statusManagerProvider,
                    Provider<FeedbackEmailHelper> feedbackSourceProvider) {
        return new ActionUrlRouter(applicationProvider.get(), actionUrlManagerProvider.get(),
                        configProvider.get(), statusManagerProvider.get(), feedbackSourceProvider.get());
    }
}
