/*
 * Static one-line wrappers around audio, network-security and text-layout platform calls.
 */
package app.compat;

import android.media.AudioTrack;
import android.security.NetworkSecurityPolicy;
import android.text.StaticLayout;

import java.nio.ByteBuffer;

public final class AudioAndPolicyCompat {
    /**
     * Writes in non-blocking mode, so the result is the number of bytes actually written, which
     * may be fewer than remaining or zero, or a negative error code.
     */
    public static int writeBuffer(AudioTrack audioTrack, ByteBuffer buffer, int remaining, long timeoutUs) {
        return audioTrack.write(buffer, remaining,
                AudioTrack.WRITE_NON_BLOCKING, timeoutUs);
    }

    public static void checkCleartextTraffic(NetworkSecurityPolicy networkSecurityPolicy) {
        networkSecurityPolicy.isCleartextTrafficPermitted();
    }

    public static void applyMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }
}
