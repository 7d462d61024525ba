/*
 * Static shortcuts that forward each query to the shared Cps instance, so the first call to any of
 * them creates Cps and runs its asset-based setup.
 */
package com.ss.union.game.sdk.core.base.cps;

public class CPSHelper {
    public static boolean isEnable() {
        return Cps.getInstance().isEnable();
    }

    public static boolean isPushEnable() {
        return Cps.getInstance().isPushEnable();
    }

    public static boolean isSimpleCpsChannel() {
        return Cps.getInstance().isSimpleCpsChannel();
    }

    /**
     * Throws when the input has no non-empty replacement, just as Cps.cpReplace does.
     */
    public static String replace(String input) {
        return Cps.getInstance().cpReplace(input);
    }

    public static String getAdCpsCodeId(String input) {
        return Cps.getInstance().getAdCpsCodeId(input);
    }

    public static String getPackageRecordId() {
        return Cps.getInstance().getPackageRecordId();
    }
}
