package com.raltalor.purple.android.commons.view.webview;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0004\u0005\u0006\u0007\bB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H&\u0082\u0001\u0004\t\n\u000b\f\u00a8\u0006\r"}, d2 = {
        "Lcom/raltalor/purple/android/commons/view/webview/LifecycleEvent;",
        "",
        "()V",
        "getType",
        "",
        "Pause",
        "Resume",
        "Start",
        "Stop",
        "Lcom/raltalor/purple/android/commons/view/webview/LifecycleEvent$Start;",
        "Lcom/raltalor/purple/android/commons/view/webview/LifecycleEvent$Resume;",
        "Lcom/raltalor/purple/android/commons/view/webview/LifecycleEvent$Pause;",
        "Lcom/raltalor/purple/android/commons/view/webview/LifecycleEvent$Stop;",
        "commons_release"}, mv = {1, 1, 16})
public abstract class LifecycleEvent {

    private LifecycleEvent() {
    }

    public /* synthetic */ LifecycleEvent(DefaultConstructorMarker marker) {
        this();
    }

    public abstract String getType();

    public static final class Pause extends LifecycleEvent {
        public static final Pause INSTANCE = new Pause();

        private Pause() {
            super(null);
        }

        @Override
        public String getType() {
            return "PAUSED";
        }
    }

    public static final class Start extends LifecycleEvent {
        public static final Start INSTANCE = new Start();

        private Start() {
            super(null);
        }

        @Override
        public String getType() {
            return "STARTED";
        }
    }

    public static final class Resume extends LifecycleEvent {
        public static final Resume INSTANCE = new Resume();

        private Resume() {
            super(null);
        }

        @Override
        public String getType() {
            return "RESUMED";
        }
    }

    public static final class Stop extends LifecycleEvent {
        public static final Stop INSTANCE = new Stop();

        private Stop() {
            super(null);
        }

        @Override
        public String getType() {
            return "STOPPED";
        }
    }
}
