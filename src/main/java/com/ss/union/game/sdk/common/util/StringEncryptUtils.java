package com.ss.union.game.sdk.common.util;

/**
 * String digests used to sign requests.
 */
public class StringEncryptUtils {

    /**
     * 32 lower-case hex digits.
     */
    public static String encryptByMD5(String str) {
        // Same as MD5Utils.getMD5Str, so null gives "".
        return MD5Utils.getMD5Str(str);
    }
}
