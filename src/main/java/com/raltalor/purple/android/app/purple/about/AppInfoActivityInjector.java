/*
 * Assigns the dependency AppInfoActivity needs: injectLicenseRepository writes the package-private
 * licenseRepository field directly. The constructor accepts seven providers but stores none of
 * them.
 */
package com.raltalor.purple.android.app.purple.about;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.PageSource;

import javax.inject.Provider;

public final class AppInfoActivityInjector {
    public AppInfoActivityInjector(Provider<AppStatusManager> provider, Provider<ActionUrlManager> provider2, Provider<AppConfig> provider3, Provider<TrackingManager> provider4, Provider<ResourceManager> provider5, Provider<KioskContext> provider6, Provider<PageSource> provider7) {
    }

    /**
     * Has to run before AppInfoActivity.onCreate, which reads the field for the version text and
     * the notice list.
     */
    public static void injectLicenseRepository(AppInfoActivity appInfoActivity, PageSource pageSource) {
        appInfoActivity.licenseRepository = pageSource;
    }
}
