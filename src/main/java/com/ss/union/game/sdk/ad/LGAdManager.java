/*
 * Gives game code the mediation ad service, returned as whatever
 * ThrottledMediationAdService.getInstance supplies.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.ThrottledMediationAdService;

/**
 * 广告入口
 */
public class LGAdManager {

    /**
     * 聚合广告服务
     */
    public static LGMediationAdService getMediationAdService() {
        return ThrottledMediationAdService.getInstance();
    }
}
