// Stand-in for the ByteDance account SDK's IBdTruing (not the real SDK): the host's captcha hook.
package com.ss.android.account.dbtring;

import android.content.Context;

public interface IBdTruing {
    boolean init(Context context);

    void showVerifyDialog(int scene, String token, IAccountBdTuringCallback callback);

    boolean forceDisable();

    interface IAccountBdTuringCallback {
    }
}
