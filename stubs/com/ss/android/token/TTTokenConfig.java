// Stand-in for the ByteDance token SDK's TTTokenConfig (not the real SDK): the hosts that would carry the login token.
package com.ss.android.token;

import java.util.List;

public class TTTokenConfig {

    /**
     * The list is dropped here, unlike the real config, which keeps it.
     */
    public TTTokenConfig addHostList(List<String> hostList) {
        return this;
    }

    public TTTokenConfig setTokenSign(boolean sign) {
        return this;
    }
}
