// Stand-in for textjustify-android's DocumentView (com.bluejamesbond:textjustify-android, not served): its texture-size query only.
package com.bluejamesbond.text;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class DocumentView {

    /** The smallest size every GL implementation supports. */
    private static final int MIN_TEXTURE_SIZE = 2048;

    private DocumentView() {
    }

    /**
     * The largest bitmap side the device's EGL configurations allow (their maximum pbuffer
     * width), at least 2048.
     */
    public static int getMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        int[] configCount = new int[1];
        egl.eglGetConfigs(display, null, 0, configCount);
        EGLConfig[] configs = new EGLConfig[configCount[0]];
        egl.eglGetConfigs(display, configs, configCount[0], configCount);
        int[] value = new int[1];
        int maxSize = 0;
        for (int i = 0; i < configCount[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            maxSize = Math.max(maxSize, value[0]);
        }
        egl.eglTerminate(display);
        return Math.max(maxSize, MIN_TEXTURE_SIZE);
    }
}
