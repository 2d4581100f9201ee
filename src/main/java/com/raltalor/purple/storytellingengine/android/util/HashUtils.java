/*
 * Hashes strings with SHA-1 into fixed-length hex strings, so the same input always gives the same
 * name.
 */
package com.raltalor.purple.storytellingengine.android.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes strings into stable file names.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The SHA-1 of the UTF-8 bytes, as 40 lowercase hex digits.
     */
    public static String hash(String value) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            final byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            final StringBuilder builder = new StringBuilder(bytes.length * 2);
            // Each byte gives two digits, high nibble first, and a leading zero is kept. A byte of
            // 0x0a gives "0a", so the 20-byte digest always gives 40 characters.
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this exception is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
