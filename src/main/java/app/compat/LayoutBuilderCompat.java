/*
 * Static wrappers that set options on a StaticLayout builder or a StrictMode thread-policy
 * builder.
 */
package app.compat;

import android.os.StrictMode;
import android.text.StaticLayout;
import android.text.TextUtils;

public final class LayoutBuilderCompat {
    /**
     * Returns the same builder with include-pad turned on, so calls can be chained.
     */
    public static StaticLayout.Builder enableIncludePad(StaticLayout.Builder builder) {
        return builder.setIncludePad(true);
    }

    public static void detectResourceMismatches(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static void applyEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }

}
