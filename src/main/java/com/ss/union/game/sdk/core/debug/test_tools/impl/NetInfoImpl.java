/*
 * Test tools hook that clears real-name state by delegating to RealNameApi. It holds no state and
 * adds no checks.
 */
package com.ss.union.game.sdk.core.debug.test_tools.impl;

import com.ss.union.game.sdk.core.debug.test_tools.in.INetInfo;
import com.ss.union.game.sdk.core.realName.net.RealNameApi;

public class NetInfoImpl implements INetInfo {

    private NetInfoImpl() {
    }

    public static NetInfoImpl getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        static NetInfoImpl instance = new NetInfoImpl();
    }

    @Override
    public void clearRealName() {
        RealNameApi.clearRealName();
    }
}
