/*
 * Times each slot's show: onAdShow stores the current time, and onAdClose removes it and logs the
 * elapsed milliseconds.
 */
package com.ss.union.game.sdk.ad.session;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告展示会话：记录每个广告位从展示到关闭的时长
 */
public class AdSessionTracker {
    private static final Map<String, Long> showTimes = new HashMap<>();

    /**
     * Both methods lock the class, so calls from different threads share the map safely.
     */
    public static synchronized void onAdShow(String slotId) {
        // A second show for the same slot overwrites the earlier start time.
        showTimes.put(slotId, System.currentTimeMillis());
        AdLogger.log("ad session start, slotId = " + slotId);
    }

    public static synchronized void onAdClose(String slotId) {
        Long showTime = showTimes.remove(slotId);
        // A close without a recorded show logs nothing.
        if (showTime != null) {
            AdLogger.log("ad session end, slotId = " + slotId + " duration = " + (System.currentTimeMillis() - showTime) + "ms");
        }
    }
}
