package com.ss.union.game.sdk.common.service_config;

/**
 * Account features the server turned off; all false until the server says otherwise.
 */
public class AccountComponentConfig {
    /**
     * Set from the account_disabled key under service_config.account by SdkServiceConfig.parse.
     */
    public boolean accountDisabled;
    public boolean mobileLoginDisabled;
    public boolean douYinLoginDisabled;
}
