package com.ss.union.game.sdk.common.service_config;

/**
 * Service components the server turned off; all false until the server says otherwise.
 */
public class ServiceComponentConfig {
    /**
     * Each field is set from the matching *_disabled key under service_config.service.
     */
    public boolean apmDisabled;
    public boolean cgSdkDisabled;
    public boolean gpSdkDisabled;
}
