/*
 * One helper hashes text with the platform MessageDigest and formats the digest.
 */
package com.android.interest.syslibs.utils.md5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5 {

    /**
     * The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String getStringMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned and %02x pads it, so 10 becomes "0a" and 16
                // bytes give 32 digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
