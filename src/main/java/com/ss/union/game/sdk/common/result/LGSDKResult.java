package com.ss.union.game.sdk.common.result;

/**
 * Error code and message handed to the game's callbacks.
 */
public class LGSDKResult {
    private final int code;
    private final String msg;

    /**
     * Fields never change after construction. msg may be null.
     */
    public LGSDKResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
