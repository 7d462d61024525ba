/*
 * Null-aware string equality in which two nulls are equal and null never equals a string.
 */
package com.ss.union.game.sdk.common.util;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Null-safe equality.
     */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
