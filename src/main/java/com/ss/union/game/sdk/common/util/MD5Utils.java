/*
 * Hashes a string's UTF-8 bytes with MD5 into lower-case hex.
 */
package com.ss.union.game.sdk.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 digests.
 */
public class MD5Utils {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null.
     */
    public static String getMD5Str(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps the signed byte to 0..255 and %02x pads it to two digits,
                // so -1 becomes ff and 5 becomes 05.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A digest failure gives an empty string, the same result as null input.
            return "";
        }
    }
}
