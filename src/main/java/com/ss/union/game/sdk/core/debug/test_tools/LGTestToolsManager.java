/*
 * Static entry point for the debug test tools. Each getter returns the one process-wide singleton
 * of an implementation, and most hand it back as its interface type. showTestToolsUi opens the
 * tools screen. This class keeps no state, so repeated calls return the same objects.
 */
package com.ss.union.game.sdk.core.debug.test_tools;

import com.ss.union.game.sdk.core.debug.test_tools.impl.AntiAddictionDataMockImpl;
import com.ss.union.game.sdk.core.debug.test_tools.impl.EnvironmentManagerImpl;
import com.ss.union.game.sdk.core.debug.test_tools.impl.LocalCacheImpl;
import com.ss.union.game.sdk.core.debug.test_tools.impl.LoginMockImpl;
import com.ss.union.game.sdk.core.debug.test_tools.impl.NetInfoImpl;
import com.ss.union.game.sdk.core.debug.test_tools.in.IAccountMock;
import com.ss.union.game.sdk.core.debug.test_tools.in.IAntiAddictionDataMock;
import com.ss.union.game.sdk.core.debug.test_tools.in.IEnvironmentManager;
import com.ss.union.game.sdk.core.debug.test_tools.in.ILocalCache;
import com.ss.union.game.sdk.core.debug.test_tools.ui.TestToolsFragment;

public class LGTestToolsManager {
    public static ILocalCache getLocalCache() {
        return LocalCacheImpl.getInstance();
    }

    /**
     * Unlike the other getters, this returns the concrete NetInfoImpl rather than an interface
     * type, so callers see its whole public surface.
     */
    public static NetInfoImpl getNetInfo() {
        return NetInfoImpl.getInstance();
    }

    public static IEnvironmentManager getEnvironmentManager() {
        return EnvironmentManagerImpl.getInstance();
    }

    public static IAntiAddictionDataMock getAntiAddictionDataMock() {
        return AntiAddictionDataMockImpl.getInstance();
    }

    public static IAccountMock getAccountMock() {
        return LoginMockImpl.getInstance();
    }

    /**
     * Only delegates to the fragment's static opener. Reporting the show event is left to other
     * code.
     */
    public static void showTestToolsUi() {
        TestToolsFragment.openTestTools();
    }
}
