// Stand-in for the ByteDance account SDK's IAccountSec (not the real SDK): the host's security module hook.
package com.ss.android.account.sec;

import android.content.Context;

public interface IAccountSec {
    boolean init(Context context);
}
