package com.ss.union.game.sdk.core.base.cps;

/**
 * Cps implements this. cpReplace throws when no mapping exists, while getAdCpsCodeId returns null
 * instead.
 */
public interface ICpsInject {
    /**
     * CP替换SDK参数
     * @param input 方法的参数输入，通过输入得到sdk的参数
     */
    String cpReplace(String input);

    /**
     * 获取具体广告位的渠道替换值
     * @param originAdCodeId
     */
    String getAdCpsCodeId(String originAdCodeId);

    /**
     * 是否启用了参数替换
     */
    boolean isEnable();

    /**
     * 是否有配置push信息
     */
    boolean isPushEnable();

    /**
     * 是否是简单的CPS渠道
     */
    boolean isSimpleCpsChannel();

    /**
     * 获取包记录id
     */
    String getPackageRecordId();
}
