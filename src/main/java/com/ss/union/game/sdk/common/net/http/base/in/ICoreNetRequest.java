package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A request made through CoreNetClient.
 */
public interface ICoreNetRequest {
    /**
     * Used in the log lines written by ICoreNetCallback.
     */
    String url();
}
