/*
 * Assigns a RatingDialogFragment's two public fields through static setters. The constructor keeps
 * neither provider, so only the static methods take effect.
 */
package com.raltalor.purple.android.app.purple.rating;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import javax.inject.Provider;

/**
 * Defines the class that can inject members into a RatingDialogFragment
 */
public final class RatingDialogMembersInjector {
    public RatingDialogMembersInjector(Provider<ActionUrlManager> actionUrlManagerProvider, Provider<AppConfig> appConfigurationManagerProvider) {
    }

    public static void injectActionUrlManager(RatingDialogFragment instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    /**
     * This must run before onCreateDialog, which reads the app name from this field for the dialog
     * title.
     */
    public static void injectAppConfigurationManager(RatingDialogFragment instance, AppConfig appConfigurationManager) {
        instance.appConfigurationManager = appConfigurationManager;
    }
}
