package com.ss.union.game.sdk.core.debug.test_tools.in;

/**
 * @Brief 网络相关信息
 */
public interface INetInfo {
    /**
     * @Brief 清除实名认证状态
     */
    void clearRealName();
}
