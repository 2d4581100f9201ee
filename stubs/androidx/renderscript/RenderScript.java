// Stand-in for the RenderScript support library (androidx.renderscript, build-tools support mode, not served): hands on to android.renderscript.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    final android.renderscript.RenderScript platform;

    private RenderScript(android.renderscript.RenderScript platform) {
        this.platform = platform;
    }

    public static RenderScript create(Context context) {
        try {
            return new RenderScript(android.renderscript.RenderScript.create(context));
        } catch (android.renderscript.RSRuntimeException e) {
            throw new RSRuntimeException(e);
        }
    }

    public void finish() {
        platform.finish();
    }

    public void destroy() {
        platform.destroy();
    }
}
