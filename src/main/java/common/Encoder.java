package common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * One-way encoding of the device ids the self-update reports, so that no plain IMEI/IMSI leaves
 * the device.
 */
public final class Encoder {
    private Encoder() {
    }

    /**
     * @param value plain value, may be null
     * @return upper-case hex SHA-256 of the value, or null for null or when no digest is available
     */
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // UTF-8 fixes the input bytes, so the hash does not depend on the platform charset.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte, with a leading zero kept and a negative byte such as -1
                // giving FF, so 32 bytes give 64 characters.
                builder.append(String.format(Locale.ENGLISH, "%02X", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Same null as for null input, so callers cannot tell the two apart.
            return null;
        }
    }
}
