package com.ss.union.game.sdk.core.debug.test_tools.in;

/**
 * @Brief 游戏内防沉迷信息Mock
 */
public interface IAntiAddictionDataMock {
    /**
     * @brie 获取是否实名
     * @return 实名状态
     */
    boolean isIdentify();

    /**
     * @brie 获取是否成年
     * @return 成年状态
     */
    boolean isAdult();

    /**
     * @brie 获取是否可玩
     * @return 可玩状态
     */
    boolean isPlayableTime();

    /**
     * @brie 设置是否实名
     * @param isReal 实名状态
     */
    void mockIdentify(boolean isReal);

    /**
     * @brie 设置是否成年
     * @param isAdult 成年状态
     */
    void mockAdult(boolean isAdult);

    /**
     * @brie 设置是否可玩
     * @param isPlayableTime 可玩状态
     */
    void mockPlayableTime(boolean isPlayableTime);
}
