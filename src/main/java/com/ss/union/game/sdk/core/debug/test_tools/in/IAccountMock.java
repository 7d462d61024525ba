package com.ss.union.game.sdk.core.debug.test_tools.in;

/**
 * @Brief 账号相关Mock
 */
public interface IAccountMock {
    /**
     * @Brief 注册登录接口Mock函数。
     * @Param code - 错误码
     * @Param description - 调用者自定义错误信息
     */
    void mockLoginFailure(int code, String description);

    /**
     * @Brief 注册绑定接口Mock函数。
     * @Param code - 错误码
     * @Param description - 调用者自定义错误信息
     */
    void mockBindFailure(int code, String description);

    /**
     * @Brief 注册切换账号接口Mock函数。
     * @Param code - 错误码
     * @Param description - 调用者自定义错误信息
     */
    void mockSwitchFailure(int code, String description);
}
