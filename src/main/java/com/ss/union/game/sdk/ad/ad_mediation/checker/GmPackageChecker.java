/*
 * Reports whether this build is a GM package; both methods return the same
 * GmPackageManager.isGmPackage result, so they always agree.
 */
package com.ss.union.game.sdk.ad.ad_mediation.checker;

import com.ss.union.game.sdk.core.gm_package.GmPackageManager;

/**
 * GM 包检查：GM 包不请求真实广告
 */
public class GmPackageChecker {

    /**
     * @return true 时广告加载直接回调成功，不请求广告
     */
    public static boolean shouldMockLoad() {
        return GmPackageManager.isGmPackage();
    }

    public static boolean isGmPackage() {
        return GmPackageManager.isGmPackage();
    }
}
