// Stand-in for the RenderScript support library (androidx.renderscript, not served): Allocation, handing on to android.renderscript.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    final android.renderscript.Allocation platform;

    private Allocation(android.renderscript.Allocation platform) {
        this.platform = platform;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        try {
            return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.platform, bitmap));
        } catch (android.renderscript.RSRuntimeException e) {
            throw new RSRuntimeException(e);
        }
    }

    public void copyTo(Bitmap bitmap) {
        platform.copyTo(bitmap);
    }

    public void destroy() {
        platform.destroy();
    }
}
