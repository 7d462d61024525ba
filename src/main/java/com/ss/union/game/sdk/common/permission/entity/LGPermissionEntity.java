package com.ss.union.game.sdk.common.permission.entity;

/**
 * A permission to request and the tip shown while the system asks for it.
 */
public class LGPermissionEntity {
    /**
     * A manifest permission name, e.g. android.permission.CAMERA, checked and requested one at a
     * time.
     */
    public String permission;
    public String content;
}
