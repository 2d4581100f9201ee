package com.raltalor.purple.android.app.purple;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import com.raltalor.purple.android.app.purple.initialization.InitializationTask;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * An initialization task which enables remote debugging of WebViews on {@link android.os.Build.VERSION_CODES#KITKAT}
 * and higher if we are declared as debuggable app.
 */
public class WebViewDebugInitializer extends InitializationTask {

    private final Application application;

    /**
     * Creates a new instance.
     *
     * @param application the application instance
     */
    public WebViewDebugInitializer(final Application application) {
        this.application = application;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void perform(final TaskCallback callback) {
        Completable.fromAction(() -> {
            // Debugging is enabled only when the app info carries FLAG_DEBUGGABLE and the SDK is
            // KITKAT or higher.
            final boolean hasDebugFlag = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasDebugFlag) {
                // turn off strict mode temporarily
                final StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
                // The VM policy is swapped for an empty one around the call and then restored. If
                // the call throws, the empty policy stays in place and the task reports the error.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                WebView.setWebContentsDebuggingEnabled(true);

                // and resume strict mode
                StrictMode.setVmPolicy(policy);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(() -> callback.onFinished(), e -> callback.onError(e));
    }

}
