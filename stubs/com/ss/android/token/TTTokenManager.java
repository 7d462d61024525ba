// Stand-in for the ByteDance token SDK's TTTokenManager (not the real SDK): the stand-in adds no token to requests, so there is nothing to set up.
package com.ss.android.token;

import android.content.Context;

public class TTTokenManager {

    public static void initialize(Context context, TTTokenConfig tokenConfig) {
    }
}
