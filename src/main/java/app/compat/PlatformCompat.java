/*
 * Static wrappers for color lookup, runtime permission requests, line spacing and creating an
 * audio track builder.
 */
package app.compat;

import android.app.Activity;
import android.content.res.Resources;
import android.media.AudioTrack;
import android.text.StaticLayout;

public final class PlatformCompat {
    public static int getColorCompat(Resources resources, int colorResId) {
        // With a null theme, the color is resolved without theme attributes.
        return resources.getColor(colorResId, null);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // 12345 comes back as the request code in the activity's permission result callback.
        activity.requestPermissions(permissions, 12345);
    }

    public static void applyLineSpacing(StaticLayout.Builder builder, float spacingMultiplier) {
        builder.setLineSpacing(0f, spacingMultiplier);
    }

    public static void noOp() {}

    public static AudioTrack.Builder newAudioTrackBuilder() {
        return new AudioTrack.Builder();
    }
}
