package com.ss.union.game.sdk.core.base.punish.entity;

public enum LGPunishResultEnum {
    
    LG_PUNISH_RESULT_SUCCESS(0),
    LG_PUNISH_RESULT_TIMEOUT(10002),
    LG_PUNISH_RESULT_FAIL(10004);
    
    private final int punishResult;
    
    LGPunishResultEnum(int punishResult) {
        this.punishResult = punishResult;
    }
    
    public int getPunishResult() {
        return punishResult;
    }
    
    /**
     * Returns null for any code outside 0, 10002 and 10004, so callers must check before use.
     */
    public static LGPunishResultEnum getEnum(int value) {
        if (value == 0) {
            return LG_PUNISH_RESULT_SUCCESS;
        } else if (value == 10002) {
            return LG_PUNISH_RESULT_TIMEOUT;
        } else if (value == 10004) {
            return LG_PUNISH_RESULT_FAIL;
        }
        return null;
    }
    
}
