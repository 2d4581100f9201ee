// Stand-in for the RenderScript support library (androidx.renderscript, not served): ScriptIntrinsicBlur, handing on to android.renderscript.
package androidx.renderscript;

public class ScriptIntrinsicBlur {

    private final android.renderscript.ScriptIntrinsicBlur platform;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur platform) {
        this.platform = platform;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        try {
            return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.platform, e.platform));
        } catch (android.renderscript.RSRuntimeException ex) {
            throw new RSRuntimeException(ex);
        }
    }

    /**
     * A radius outside 0 < r <= 25 reaches the caller as the platform's
     * RSIllegalArgumentException; the support library throws its own androidx one.
     */
    public void setRadius(float radius) {
        platform.setRadius(radius);
    }

    public void setInput(Allocation input) {
        platform.setInput(input.platform);
    }

    public void forEach(Allocation output) {
        try {
            platform.forEach(output.platform);
        } catch (android.renderscript.RSRuntimeException e) {
            throw new RSRuntimeException(e);
        }
    }

    public void destroy() {
        platform.destroy();
    }
}
