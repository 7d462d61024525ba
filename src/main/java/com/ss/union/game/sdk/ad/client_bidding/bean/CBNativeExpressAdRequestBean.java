package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * Load request of a native express ad; sizes in pixels, 0 or less means "not set".
 */
public class CBNativeExpressAdRequestBean {
    public String ritId;
    public int expectWidth;
    public int expectHeight;
    /**
     * Java default 0 when the caller leaves it unset.
     */
    public int adCount;
}
