/*
 * Turns a byte array into the lower-case hex text of its MD5 digest, always 32 characters because
 * the digest is 16 bytes.
 */
package com.apptracker.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {

    // MD5 digest of the bytes, as lower-case hex
    public static String hash(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // %02x keeps the leading zero, so byte 0x0a gives "0a" and not "a", and a negative
                // byte prints as its unsigned value, so -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the digests every Java platform must provide, so this path should not
            // be reached; rethrowing unchecked spares callers a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
