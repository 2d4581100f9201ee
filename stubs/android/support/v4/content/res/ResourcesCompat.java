// Stand-in for the support library's ResourcesCompat (support-v4, not served): the one support call of the served ShowcaseView 5.4.3, handed on to AndroidX.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) throws Resources.NotFoundException {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
