/*
 * Lists the three results a game can report for a punishment record, each paired with the numeric
 * code sent to the server. getEnum maps a code back to its constant.
 */
package com.ss.union.game.sdk.core.base.punish.entity;

import com.ss.union.game.sdk.core.base.punish.constant.PunishConstants;

public enum LGPunishResultEnum {
    
    LG_PUNISH_RESULT_SUCCESS(PunishConstants.RESULT_SUCCESS),
    LG_PUNISH_RESULT_TIMEOUT(PunishConstants.RESULT_TIMEOUT),
    LG_PUNISH_RESULT_FAIL(PunishConstants.RESULT_FAIL);
    
    private final int punishResult;
    
    LGPunishResultEnum(int punishResult) {
        this.punishResult = punishResult;
    }
    
    /**
     * PunishRequest.reportResult sends this as the punish_result parameter.
     */
    public int getPunishResult() {
        return punishResult;
    }
    
    /**
     * Any code other than the three known ones gives null. For example, getEnum(10002) gives
     * LG_PUNISH_RESULT_TIMEOUT, while getEnum(10003) gives null.
     */
    public static LGPunishResultEnum getEnum(int value) {
        if (value == PunishConstants.RESULT_SUCCESS) {
            return LG_PUNISH_RESULT_SUCCESS;
        } else if (value == PunishConstants.RESULT_TIMEOUT) {
            return LG_PUNISH_RESULT_TIMEOUT;
        } else if (value == PunishConstants.RESULT_FAIL) {
            return LG_PUNISH_RESULT_FAIL;
        }
        return null;
    }
    
}
