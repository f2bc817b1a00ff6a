/*
 * SHA-1 digests and fixed-width lowercase hex, both passing null through; sha1 also returns null
 * when SHA-1 is unavailable.
 */
package com.sdk.core.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class HashUtil {
    public static byte[] sha1(byte[] bytes) {
        byte[] result = null;
        
        if (bytes != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(bytes);
                result = digest.digest();
            } catch (NoSuchAlgorithmException ex) {
            }
        }
        
        return result;
    }

    public static String toHex(byte[] bytes) {
        String result;
        
        if (bytes == null) {
            result = null;
        } else {
            // Signum 1 reads the bytes as unsigned, and a width of two digits per byte keeps
            // leading zeros, e.g. {0x00, 0x0a} formats with %04x as 000a.
            BigInteger value = new BigInteger(1, bytes);
            result = String.format(
                    Locale.US,
                    "%0" + (bytes.length << 1) + "x",
                    value);
        }
        
        return result;
    }
}
