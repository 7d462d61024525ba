/*
 * Lets the test tools choose the server environment and toggle mock data and domain switching.
 * Setters and the two flag readers go through TestToolsSp. The current environment and base URL
 * are read back from LGUris instead.
 */
package com.ss.union.game.sdk.core.debug.test_tools.impl;

import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.debug.test_tools.in.IEnvironmentManager;

public class EnvironmentManagerImpl implements IEnvironmentManager {

    private EnvironmentManagerImpl() {
    }

    public static EnvironmentManagerImpl getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        static EnvironmentManagerImpl instance = new EnvironmentManagerImpl();
    }

    @Override
    public void switchDomain(LGUris.CurrentDomainEnv domain) {
        // Stores the environment's domain string rather than the enum itself.
        TestToolsSp.putMockDomain(domain.getDomainStr());
    }

    @Override
    public LGUris.CurrentDomainEnv currentDomainEnv() {
        return LGUris.getCurrentDomainEnum();
    }

    @Override
    public String getCurrentDomainUrl() {
        // Resolves an empty path against the current domain, which yields the active environment's
        // base URL.
        return LGUris.path("");
    }

    @Override
    public void setMockDataEnable(boolean isEnable) {
        TestToolsSp.setMockDataEnable(isEnable);
    }

    @Override
    public boolean mockDataEnable() {
        return TestToolsSp.mockDataEnable();
    }

    @Override
    public void setDomainSwitchEnable(boolean isEnable) {
        TestToolsSp.setDomainSwitchEnable(isEnable);
    }

    @Override
    public boolean domainSwitchEnable() {
        return TestToolsSp.domainSwitchEnable();
    }
}
