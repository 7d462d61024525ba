package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * Load request of a full-screen video.
 */
public class CBFullScreenAdRequestBean {
    /**
     * Null unless the caller sets it; no default here.
     */
    public String ritId;
}
