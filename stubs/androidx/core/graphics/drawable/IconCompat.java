/*
 * Stands in for androidx.core's IconCompat: wraps a platform Icon made from a bitmap or a resource.
 */
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class IconCompat {
    private final Icon icon;

    private IconCompat(Icon icon) {
        this.icon = icon;
    }

    public static IconCompat createWithBitmap(Bitmap bitmap) {
        return new IconCompat(Icon.createWithBitmap(bitmap));
    }

    public static IconCompat createWithResource(Context context, int resId) {
        return new IconCompat(Icon.createWithResource(context, resId));
    }

    public Icon toIcon() {
        return icon;
    }
}
