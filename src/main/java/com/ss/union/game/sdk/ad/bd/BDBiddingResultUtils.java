/*
 * Static helpers that turn bidding outcomes into values for the Baidu ad objects: a win floor
 * price, a result map and a readable loss reason.
 */
package com.ss.union.game.sdk.ad.bd;

import java.util.HashMap;

public class BDBiddingResultUtils {

    /**
     * 计算竞价成功底价
     *
     * @param codeId  广告位
     * @param winECpm 当前广告的 ecpm
     * @return 成功底价
     */
    public static int getWinECpm(String codeId, double winECpm) {
        // The cast binds before the subtraction, so the fraction is dropped first: 12.7 gives 12 -
        // 1 = 11, and an eCPM of 0 gives -1.
        try {
            // 竞价成功价格减 1
            int winPrice = (int) winECpm - 1;
            log(codeId, "winECpm = " + winPrice);
            return winPrice;
        } catch (Exception e) {
            logError("getWinECpm exception", codeId, e);
        }
        return -1;
    }

    public static HashMap<String, Object> createResultMap(int winAdNetworkId, double winEcpm) {
        HashMap<String, Object> map = new HashMap<>();
        // Both values are stored as Integer; the eCPM is truncated, so 8.9 is stored as 8.
        map.put("ecpm Value", (int) winEcpm);
        map.put("adn Value", winAdNetworkId);
        return map;
    }


    private static void log(String codeId, String msg) {
        BdLogger.logDebug("BDBiddingResultUtils", codeId, msg);
    }

    private static void logError(String msg, String codeId, Throwable e) {
        BdLogger.logDebugWithStack("BDBiddingResultUtils", codeId, msg, e);
    }

    public static String getFailReason(int reason) {
        // 根据落败码返回竞价失败原因
        String failReason;
        // Any code from 100 to 199 counts as a timeout; codes not listed, such as 200 or 204, fall
        // through to the generic other-reason text.
        if (reason >= 100 && reason < 200) {
            //  返回超时
            failReason = "返回超时";
        } else if (reason == 201) {
            //缺少竞价价格
            failReason = "缺少竞价价格";
        } else if (reason == 202) {
            //出价低于底价
            failReason = "出价低于底价";
        } else if (reason == 203) {
            //竞价失败
            failReason = "竞价失败";
        } else if (reason == 301) {
            //媒体屏蔽-频控
            failReason = "媒体屏蔽-频控";
        } else if (reason == 302) {
            //媒体屏蔽-物料体验相关
            failReason = "媒体屏蔽-物料体验相关";
        } else if (reason == 303) {
            //媒体屏蔽-竞品相关
            failReason = "媒体屏蔽-竞品相关";
        } else {
            //其他原因
            failReason = "其他原因";
        }
        return failReason;
    }

}
