/*
 * Static setters that assign the package-private statusManager and config fields of
 * ForceUpdateDialog. The constructor accepts providers but keeps none of them.
 */
package com.raltalor.purple.android.app.purple.status;

import com.raltalor.purple.android.app.purple.config.PurpleConfig;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ForceUpdateDialogMembersInjector {

    public ForceUpdateDialogMembersInjector(Provider<AppStatusManager> statusManagerProvider, Provider<PurpleConfig> configProvider) {
    }

    public static void injectStatusManager(ForceUpdateDialog instance, AppStatusManager statusManager) {
        instance.statusManager = statusManager;
    }

    public static void injectConfig(ForceUpdateDialog instance, PurpleConfig config) {
        instance.config = config;
    }
}
