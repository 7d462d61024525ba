package com.ss.union.game.sdk.account.result;

/**
 * Answer of the carrier token query made by the one-key login button.
 */
public class LGCarrierQueryResult {
    /**
     * Fields keep Java defaults, false and null, until the query fills them.
     */
    public boolean success;
    public String phoneNum;
    public String authCode;
}
