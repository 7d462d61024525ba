/*
 * Records mocked failure results for login, bind and account switch through TestToolsSp. Each
 * result is a code and a message written by two separate calls.
 */
package com.ss.union.game.sdk.core.debug.test_tools.impl;

import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.debug.test_tools.in.IAccountMock;

public class LoginMockImpl implements IAccountMock {

    private LoginMockImpl() {
    }

    public static LoginMockImpl getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        static LoginMockImpl instance = new LoginMockImpl();
    }

    @Override
    public void mockLoginFailure(int code, String message) {
        // Both halves are written on every call with no checks, so any int, including 0, is stored
        // as the code.
        TestToolsSp.mockLoginFailureCode(code);
        TestToolsSp.mockLoginFailureMessage(message);
    }

    @Override
    public void mockBindFailure(int code, String message) {
        TestToolsSp.mockBindFailureCode(code);
        TestToolsSp.mockBindFailureMessage(message);
    }

    @Override
    public void mockSwitchFailure(int code, String message) {
        TestToolsSp.mockSwitchFailureCode(code);
        TestToolsSp.mockSwitchFailureMessage(message);
    }
}
