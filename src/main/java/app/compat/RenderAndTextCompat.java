/*
 * Static wrappers for setting hyphenation, clearing an enter transition and creating a
 * RenderScript multi-context.
 */
package app.compat;

import android.content.Context;
import android.renderscript.RenderScript;
import android.text.StaticLayout;

import app.transition.ActivityTransitionHost;

public final class RenderAndTextCompat {
    public static void applyHyphenationFrequency(StaticLayout.Builder builder, int hyphenationFrequency) {
        builder.setHyphenationFrequency(hyphenationFrequency);
    }

    public static void clearEnterTransition(ActivityTransitionHost host) {
        // Passes null, so the host is left with no enter transition.
        host.setEnterTransition(null);
    }

    public static RenderScript createMultiContext(Context context, RenderScript.ContextType type,
                                                  int apiLevel) {
        // The flags argument 0 sets no optional creation flags, and apiLevel is forwarded
        // unchanged.
        return RenderScript.createMultiContext(context, type, 0, apiLevel);
    }
}
