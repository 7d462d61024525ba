package com.ss.union.game.sdk.ad.ks;

/**
 * Turns bid outcomes into the values the KS SDK expects.
 */
public class BidPriceUtil {

    /**
     * The eCPM is truncated to int.
     */
    public static int toKsEcpm(String ritId, double ecpm) {
        // The cast truncates toward zero, so 12.9 becomes 12 and 0.5 becomes 0. NaN gives 0, and
        // values beyond the int range clamp to its bounds.
        int ksEcpm = (int) ecpm;
        KsLogger.log("BidPriceUtil", ritId, "toKsEcpm = " + ksEcpm);
        return ksEcpm;
    }

    /**
     * Bid price below the floor (202) gives 1, lost bid (203) gives 2, any other reason 3.
     */
    public static int toKsLossCode(int lossReason) {
        if (lossReason == 202) {
            return 1;
        } else if (lossReason == 203) {
            return 2;
        }
        return 3;
    }

    /**
     * The failure report carries the winner's price, truncated to int.
     */
    public static String buildFailedReason(String ritId, double winPrice) {
        // For example, a winPrice of 35.7 gives {"winEcpm":35}.
        String reason = "{\"winEcpm\":" + (int) winPrice + "}";
        KsLogger.log("BidPriceUtil", ritId, "buildFailedReason = " + reason);
        return reason;
    }
}
