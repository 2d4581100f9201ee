/*
 * Wraps the Application's activity-lifecycle callbacks so callers subclass an abstract listener
 * with empty default methods and override only the events they need. The constructor resolves the
 * application context and creates the inner registrar only when SDK_INT is at least 14. On older
 * platforms register returns false and unregisterAll does nothing. Each register call wraps the
 * listener in a new ActivityLifecycleCallbacks that forwards every event, registers it with the
 * Application and records it in a set. unregisterAll later walks that set to detach each recorded
 * wrapper.
 */
package app.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * A centralized interface for registering and unregistering for callbacks with the {@link android.app.Application}
 * lifecycle. Note, these callbacks are only supported on API >=14, so are no-ops on API <14.
 */
public class LifecycleCallbackRegistry {
    private final Application application;

    /**
     * Stays null below API 14; register and unregisterAll both test it before delegating, which is
     * how the no-op behaviour on old platforms is kept.
     */
    private LifecycleRegistrar registrar;

    /**
     * Listener for Application lifecycle events.
     */
    public static abstract class LifecycleListener {
        /**
         * Every method has an empty body, so a subclass overrides just the events it cares about,
         * while the wrapper built in register forwards all seven.
         */
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }

    public LifecycleCallbackRegistry(Context context) {
        // The application context is cast to Application, so a context whose application context
        // is not an Application makes this throw ClassCastException.
        application = (Application) context.getApplicationContext();
        // ICE_CREAM_SANDWICH is API level 14, the level the @TargetApi(14) methods of the
        // registrar rely on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registrar = new LifecycleRegistrar(application);
        }
    }

    /**
     * Register callback.
     * @param listener the listener to register
     * @return true if registered. Possibly false if running on older APIs.
     */
    public boolean register(LifecycleListener listener) {
        if (registrar != null) {
            return registrar.register(listener);
        }
        return false;
    }

    /**
     * Unregister all installed callbacks.
     */
    public void unregisterAll() {
        if (registrar != null) {
            registrar.unregisterAll();
        }
    }

    private static class LifecycleRegistrar {
        private final Application application;
        /**
         * Each register call adds a new anonymous wrapper, so registering the same listener twice
         * yields two entries and each event reaches that listener twice.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<Application.ActivityLifecycleCallbacks>();

        LifecycleRegistrar(Application application) {
            this.application = application;
        }

        @TargetApi(14)
        private void unregisterAll() {
            // Only wrappers recorded here are detached; callbacks registered with the Application
            // by other code stay in place.
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                application.unregisterActivityLifecycleCallbacks(callback);
            }
        }

        @TargetApi(14)
        private boolean register(final LifecycleListener listener) {
            // If the application context was null, the cast gave null and registration reports
            // false instead of throwing.
            if (application != null) {
                Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        listener.onActivityCreated(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        listener.onActivityDestroyed(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        listener.onActivityPaused(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        listener.onActivityResumed(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        listener.onActivitySaveInstanceState(activity, outState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        listener.onActivityStarted(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        listener.onActivityStopped(activity);
                    }
                };
                application.registerActivityLifecycleCallbacks(callback);
                // Recording the wrapper is the only way to detach it later, since the listener
                // itself is never handed to the Application.
                callbacks.add(callback);
                return true;
            } else {
                return false;
            }
        }
    }

}
