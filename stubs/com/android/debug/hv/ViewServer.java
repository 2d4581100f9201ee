// Stand-in for Romain Guy's ViewServer (HierarchyViewer's on-device debug server, not served): keeps the window list, opens no socket.
package com.android.debug.hv;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The windows the app registers, by name, and the focused one, as ViewServer keeps them for
 * HierarchyViewer. The socket server itself is a device debugging tool and is not started.
 */
public class ViewServer {

    private static ViewServer server;

    private final Map<View, String> windows = new LinkedHashMap<>();
    private View focusedWindow;

    private ViewServer() {
    }

    /**
     * The context is ignored, and one instance is kept on every build. The library checks the
     * build type and the debuggable flag, and then either starts its socket server or hands back a
     * no-op server.
     */
    public static synchronized ViewServer get(Context context) {
        if (server == null) {
            server = new ViewServer();
        }
        return server;
    }

    public void addWindow(Activity activity) {
        String name = activity.getTitle().toString();
        if (name.isEmpty()) {
            name = activity.getClass().getCanonicalName() + "/0x" + System.identityHashCode(activity);
        } else {
            name += "(" + activity.getClass().getCanonicalName() + ")";
        }
        addWindow(activity.getWindow().getDecorView(), name);
    }

    public void removeWindow(Activity activity) {
        removeWindow(activity.getWindow().getDecorView());
    }

    public synchronized void addWindow(View view, String name) {
        windows.put(view.getRootView(), name);
    }

    public synchronized void removeWindow(View view) {
        View rootView = view.getRootView();
        windows.remove(rootView);
        if (focusedWindow == rootView) {
            focusedWindow = null;
        }
    }

    public void setFocusedWindow(Activity activity) {
        setFocusedWindow(activity.getWindow().getDecorView());
    }

    public synchronized void setFocusedWindow(View view) {
        focusedWindow = view == null ? null : view.getRootView();
    }

    /** The registered windows (root views) with their names. */
    public synchronized Map<View, String> getWindows() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(windows));
    }

    public synchronized View getFocusedWindow() {
        return focusedWindow;
    }
}
