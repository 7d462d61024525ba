/*
 * Maps group-name strings to diversion groups by exact, case-sensitive match.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.entity;

public enum DiversionGroup {
    experiment_group_A("experiment_group_A"),
    experiment_group_B("experiment_group_B"),
    experiment_group_C("experiment_group_C"),
    null_group("null_group"),
    control_group("control_group");


    DiversionGroup(String diversionGroup) {
        this.diversionGroup = diversionGroup;
    }

    String diversionGroup;

    /**
     * equals is called on each constant's string, so null input is safe. Any text that matches no
     * constant, including null, returns null.
     */
    public static DiversionGroup parse(String diversionGroup) {

        if (experiment_group_A.diversionGroup.equals(diversionGroup)) {
            return experiment_group_A;
        } else if (experiment_group_B.diversionGroup.equals(diversionGroup)) {
            return experiment_group_B;
        } else if (experiment_group_C.diversionGroup.equals(diversionGroup)) {
            return experiment_group_C;
        } else if (null_group.diversionGroup.equals(diversionGroup)) {
            return null_group;
        } else if (control_group.diversionGroup.equals(diversionGroup)) {
            return control_group;
        } else {
            return null;
        }
    }
}
