/*
 * The two experiment groups A and B; parse matches exact case, so "a", "" or null give null.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.entity;

public enum Group {
    A("A"),
    B("B");


    Group(String group) {
        this.group = group;
    }

    String group;

    public static Group parse(String group) {

        if (A.group.equals(group)) {
            return A;
        } else if (B.group.equals(group)) {
            return B;
        } else {
            return null;
        }
    }


}
