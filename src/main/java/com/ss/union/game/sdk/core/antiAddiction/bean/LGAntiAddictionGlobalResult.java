/*
 * Result type for the global anti-addiction check. It adds a playable-time field and an auto-popup
 * flag, and registers a localized message for the teenager error code.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.constant.GameSDKResult;

/**
 * 防沉迷结果类
 */
public class LGAntiAddictionGlobalResult extends GameSDKResult {
    /** 未成年玩家，不允许游戏*/
    public static final int ERRNO_TEENAGER_ONLINE_TIME_LIMITED = -5001;
    public int canPlayTime = 0;
    public boolean autoPopup;

    public LGAntiAddictionGlobalResult() {
        // Registers -5001 in the inherited map against a localized string.
        map.put(ERRNO_TEENAGER_ONLINE_TIME_LIMITED, ResourceUtils.getString("lg_tt_ss_anti_addi_real_name_teenager"));
    }
}
