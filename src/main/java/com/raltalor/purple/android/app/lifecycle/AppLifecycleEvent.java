/*
 * Closed set of four lifecycle events, Started, Resumed, Paused and Stopped, each with no fields
 * and one shared INSTANCE. Since each subclass has just that one object, callers can compare
 * events by identity or test them with instanceof.
 */
package com.raltalor.purple.android.app.lifecycle;

public abstract class AppLifecycleEvent {

    /**
     * Private, so only the nested classes can extend this type.
     */
    private AppLifecycleEvent() {
        super();
    }

    public static final class Started extends com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent {
        public static final Started INSTANCE = new Started();

        private Started() {
            super();
        }
    }

    public static final class Resumed extends com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent {
        public static final Resumed INSTANCE = new Resumed();

        private Resumed() {
            super();
        }
    }

    public static final class Paused extends com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent {
        public static final Paused INSTANCE = new Paused();

        private Paused() {
            super();
        }
    }

    public static final class Stopped extends com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent {
        public static final Stopped INSTANCE = new Stopped();

        private Stopped() {
            super();
        }
    }
}
