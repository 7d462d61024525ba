package com.ss.union.game.sdk.account.virtual;

import java.util.regex.Pattern;

/**
 * Virtual numbers (11 digits starting with "100") get no SMS; their 6-digit code is checked by the
 * SDK server.
 */
public class VirtualPhoneHelper {

    public static boolean isVirtualPhone(String phone) {
        // Spaces are removed first, so "100 1234 5678" matches. That is 11 digits in all.
        return phone != null && Pattern.matches("^100\\d{8}$", phone.replace(" ", ""));
    }

    public static boolean isValidSmsCode(String code) {
        // Exactly six digits. Unlike the phone check, spaces are not removed.
        return code != null && Pattern.matches("^\\d{6}$", code);
    }
}
