/*
 * Names each experiment and the key under which its block sits inside the "ab_experiment" object
 * read by SDKAbConfigManager.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.entity;

public enum ExperimentType {
    DY_REAL_NAME_EXPERIMENT("aweme_identify"),
    CROSS_DIVERSION_EXPERIMENT("cross_diversion"),
    CROSS_DIVERSION_V2_EXPERIMENT("cross_diversion_v2");

    private String key;

    ExperimentType(String key) {
        this.key = key;
    }

    public String getExperimentKey() {
        return this.key;
    }
}
