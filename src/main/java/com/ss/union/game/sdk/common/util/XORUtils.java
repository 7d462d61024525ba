package com.ss.union.game.sdk.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of the game-supplied lg_app_id value: Base64 of the UTF-8 text XOR-ed with the
 * bytes of the SDK package name.
 */
public class XORUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "com.ss.union.game.sdk".getBytes(UTF_8);

    public static String decrypt(String str) {
        // Changes the decoded array in place.
        byte[] bytes = xor(Base64.decode(str, Base64.DEFAULT));
        return new String(bytes, UTF_8);
    }

    public static String encrypt(String str) {
        // NO_WRAP gives one line with no newlines.
        return Base64.encodeToString(xor(str.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    private static byte[] xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            // The key repeats every KEY.length bytes; XOR is its own inverse, so encrypt and
            // decrypt share this step.
            bytes[i] = (byte) (bytes[i] ^ KEY[i % KEY.length]);
        }
        return bytes;
    }
}
