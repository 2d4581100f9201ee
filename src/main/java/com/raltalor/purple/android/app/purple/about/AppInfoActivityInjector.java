package com.raltalor.purple.android.app.purple.about;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.PageSource;

import f.a.a_2;

/**
 * The providers are accepted but not kept; only the license repository is ever injected.
 */
public final class AppInfoActivityInjector {
    public AppInfoActivityInjector(a_2<AppStatusManager> provider, a_2<ActionUrlManager> provider2, a_2<AppConfig> provider3, a_2<TrackingManager> provider4, a_2<ResourceManager> provider5, a_2<KioskContext> provider6, a_2<PageSource> provider7) {
    }

    /**
     * Has to run before onCreate, which reads licenseRepository straight away.
     */
    public static void injectLicenseRepository(AppInfoActivity appInfoActivity, PageSource pageSource) {
        appInfoActivity.licenseRepository = pageSource;
    }
}
