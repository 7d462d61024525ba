// Stand-in for the ByteDance account SDK's TTAccountInit (not the real SDK): keeps the host's config, whose host the library's login session is kept for.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public class TTAccountInit {
    private static TTAccountConfig config;

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
    }

    public static TTAccountConfig getConfig() {
        return config;
    }
}
