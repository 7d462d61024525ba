/*
 * Supplies the account library's configuration. The host comes from the LGUris current domain and
 * the context from GlobalApplicationUtils, and each getter for network, monitor, verification and
 * security returns a new adapter from this package. The remaining flags are fixed: not a local
 * test, login info saved, no multi-login, and secure captcha enabled.
 */
package com.ss.union.game.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.utils.IMonitor;
import com.ss.android.TTAccountConfig;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.constant.LGUris;

public class AccountConfigAdapter implements TTAccountConfig {

    public AccountConfigAdapter() {

    }

    @Override
    public String host() {
        return LGUris.getCurrentDomain();
    }

    @Override
    public Context getApplicationContext() {
        return GlobalApplicationUtils.getContext();
    }

    @Override
    public INetWork getNetwork() {
        // A new NetworkAdapter is created on every call rather than shared.
        return new NetworkAdapter();
    }

    @Override
    public IMonitor getMonitor() {
        return new AppLogMonitor();
    }

    @Override
    public IBdTruing getIBdTruing() {
        return new BdTuringNoop();
    }

    @Override
    public IAccountSec getISec() {
        return new AccountSecAdapter();
    }

    @Override
    public boolean isLocalTest() {
        return false;
    }

    @Override
    public boolean isSaveLoginInfo() {
        return true;
    }

    @Override
    public boolean isSupportMultiLogin() {
        return false;
    }

    @Override
    public boolean isSecureCaptchaEnabled() {
        return true;
    }
}
