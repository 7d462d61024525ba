package com.ss.union.game.sdk.common.service_config;

/**
 * Ad networks the server turned off; all false until the server says otherwise.
 */
public class AdComponentConfig {
    /**
     * Each field is set from the matching *_disabled key under service_config.ad.
     */
    public boolean groMoreDisabled;
    public boolean pangolinDisabled;
    public boolean gdtMobDisabled;
    public boolean baiDuMobDisabled;
    public boolean ksAdDisabled;
    public boolean unityDisabled;
    public boolean sigMobDisabled;
}
