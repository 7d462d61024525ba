package com.ss.union.game.sdk.account.area;

import java.util.regex.Pattern;

/**
 * Phone areas the login page accepts; code is the dialling code sent as "code-phone".
 */
public enum PhoneArea {
    CHN("86"),
    TWN("886");

    public final String code;

    PhoneArea(String code) {
        this.code = code;
    }

    /**
     * Null is never valid. CHN: 11 digits starting with 1. TWN: 9 plus 8 digits, optionally led by
     * 0. Any other area: 5 to 15 digits.
     */
    public static boolean isValidPhone(String phone, String areaCode) {
        if (phone == null) {
            return false;
        }
        if (CHN.code.equals(areaCode)) {
            return Pattern.matches("^1\\d{10}$", phone);
        }
        if (TWN.code.equals(areaCode)) {
            return Pattern.matches("^0?9\\d{8}$", phone);
        }
        return Pattern.matches("^\\d{5,15}$", phone);
    }
}
