/*
 * Builds a random 22-character URL-safe Base64 id from a UUID whose first byte has its high nibble
 * forced to 0111.
 */
package app.identity;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class IdGenerator {

    public static final byte VERSION_BITS = Byte.parseByte("01110000", 2);
    public static final byte VERSION_MASK = Byte.parseByte("00001111", 2);

    public static String randomId() {
        UUID uuid = UUID.randomUUID();

        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());

        // The original first byte goes to the spare 17th slot before its high bits are replaced.
        byte[] uuidBytes = buffer.array();
        uuidBytes[16] = uuidBytes[0];
        uuidBytes[0] &= VERSION_MASK;
        uuidBytes[0] |= VERSION_BITS;

        // 17 bytes encode to 23 characters. The 22 that are kept carry 132 bits: all 128 UUID
        // bits, with the original high nibble now in byte 16's top bits. The first character is
        // always c, d, e or f.
        byte[] encoded = Base64.encode(uuidBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

        String result = new String(encoded, Charset.defaultCharset());
        return result.substring(0, 22);
    }
}
