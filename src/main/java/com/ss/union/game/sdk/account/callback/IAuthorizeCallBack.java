package com.ss.union.game.sdk.account.callback;

/**
 * Result of asking the carrier for the masked number of this device's SIM.
 */
public interface IAuthorizeCallBack {
    void onSuccess(String phoneNum, String authCode);

    /**
     * From the one-key page, phoneNum is null or empty here and authCode is always empty.
     */
    void onFail(String phoneNum, String authCode);

    void onTimeout();
}
