package com.ss.union.game.sdk.core.debug.test_tools.in;

/**
 * @Brief 本地缓存相关
 */
public interface ILocalCache {

    /**
     * @Brief 清空全部本地缓存
     */
    void clearAllSandBoxInfo();

    /**
     * @Brief 清空游戏账号数据
     */
    void clearAccountInfo();

    /**
     * @Brief 清空设备数据
     */
    void clearDeviceInfo();
}
