package com.ss.union.game.sdk.core.debug.test_tools.in;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * @Brief 注册获取SDK接口地址，请求环境接口
 */
public interface IEnvironmentManager {
    /**
     * @Brief 获取当前环境的接口地址
     */
    String getCurrentDomainUrl();

    /**
     * @Brief 是否开启Mock数据请求
     */
    boolean mockDataEnable();

    /**
     * @Brief 设置是否开启真环境与Mock数据切换功能
     */
    void setMockDataEnable(boolean enable);

    /**
     * @Brief 是否支持域名切换
     */
    boolean domainSwitchEnable();

    /**
     * @Brief 设置是否支持域名切换
     */
    void setDomainSwitchEnable(boolean enable);

    /**
     * @brief 获取当前环境标志
     */
    LGUris.CurrentDomainEnv currentDomainEnv();

    /**
     * @brief 将当前环境切换到目标环境
     */
    void switchDomain(LGUris.CurrentDomainEnv target);
}
