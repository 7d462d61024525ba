// Stand-in for the ByteDance account SDK's AuthorizeFramework (not the real SDK): a fixed carrier that gives a masked number and a token.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;

public class AuthorizeFramework {

    public static void init(Context context, OnekeyLoginServiceIniter initer) {
        // the stand-in carrier needs no setup
    }

    /** The stand-in SIM's number as the carrier shows it. */
    public static String getMaskedPhone() {
        return "138****0000";
    }

    /** The token the stand-in carrier issues for that number. */
    public static String getCarrierToken() {
        return "stub_onekey_token";
    }
}
