/*
 * Experiment on/off flag with its integer code; parse treats only 1 as OPEN, so 2 or -1 map to
 * CLOSE.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.entity;

public enum ExperimentStatus {
    CLOSE(0), OPEN(1);


    ExperimentStatus(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }

    public static ExperimentStatus parse(int value) {
        if (value == 1) {
            return OPEN;
        } else {
            return CLOSE;
        }
    }
}
