/*
 * Names of the two preference files and their keys, one for the manifest snapshot and one for
 * unseen permissions, plus the log tag.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.permission;

/**
 * 行为检测——权限检测
 */
public interface PermissionSpKeys {
    String TAG = "LGBehaviourCheck";

    String LOCAL_PERMISSION_INSTANCE_NAME = "SP_LOCAL_PERMISSION_INSTANCE";
    String LOCAL_PERMISSION_KEY = "SP_LOCAL_PERMISSION";

    String REAL_PERMISSION_INSTANCE_NAME = "SP_REAL_PERMISSION_INSTANCE";
    String REAL_PERMISSION_KEY = "SP_REAL_PERMISSION";

}
