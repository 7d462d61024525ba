package com.ss.union.game.sdk.core.base.router.service.in;

/**
 * 权限提示文本
 * @description: 权限申请
 */
public interface IPermissionRouter {
    /**
     * 当申请「手机识别码」权限报错时，给用户提示文本
     * @return
     */
    String getPermissionPhoneStateTipText();

    /**
     * 当申请「读写外部存储」权限报错时，给用户提示文本
     * @return
     */
    String getPermissionExternalStorageTipText();

    /**
     * 当申请「位置」权限报错时，给用户提示文本
     * @return
     */
    String getPermissionLocationTipText();
}
