package com.ss.union.game.sdk.ad.client_bidding.constant;

/**
 * Error codes the client-bidding adapters report when the ad network gives none of its own.
 */
public enum CBAdErrorCode {

    /**
     * Unlike RENDER_FAIL, this message ends with ", ".
     */
    LOAD_ERROR(-99991, "load error, "),

    RENDER_FAIL(-99992, "render fail");

    public final int code;
    public final String msg;

    CBAdErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
