// Stand-in for the ByteDance account SDK's TTAccountInit (not the real SDK): the stand-in account calls answer locally, so the host config is not needed.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public class TTAccountInit {

    public static void init(TTAccountConfig accountConfig) {
    }
}
