package com.ss.union.game.sdk.core.realName.manager;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Whether the current player is a verified adult, kept in memory for this process.
 */
public class RealNameUserManager {
    private static volatile boolean adult;

    public static void setAdult(boolean isAdult) {
        adult = isAdult;
    }

    public static void updateUser(User user) {
        // Adult only when the user is both verified and adult. A null user resets this to false.
        adult = user != null && user.is_identify_validated && user.is_adult;
    }

    public static void updateByDeviceFlag(boolean isAdult) {
        adult = isAdult;
    }
}
