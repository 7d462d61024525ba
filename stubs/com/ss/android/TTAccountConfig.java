// Stand-in for the ByteDance account SDK's TTAccountConfig (not the real SDK): what a host tells the account library.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.utils.IMonitor;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;

public interface TTAccountConfig {
    String host();

    Context getApplicationContext();

    INetWork getNetwork();

    IMonitor getMonitor();

    IBdTruing getIBdTruing();

    IAccountSec getISec();

    boolean isLocalTest();

    boolean isSaveLoginInfo();

    boolean isSupportMultiLogin();

    boolean isSecureCaptchaEnabled();
}
