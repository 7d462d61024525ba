// Stand-in for the Douyin open SDK's open API (not the real SDK): sends auth requests and reads the answers.
package com.bytedance.sdk.open.douyin.a;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface a_2 {
    /** Reads an answer intent and hands it to the handler. */
    boolean a(Intent intent, com.bytedance.sdk.open.aweme.a.b.a_2 handler);

    /** Sends an auth request. */
    boolean a(Authorization.Request request);

    /** Whether the Douyin app is there and supports auth. */
    boolean b();
}
