// Stand-in for the Douyin open SDK's API factory (not the real SDK): an installed Douyin that approves every auth request at once.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public class a_2 {
    private static final String EXTRA_AUTH_CODE = "stub_douyin_auth_code";
    private static final String EXTRA_STATE = "stub_douyin_state";

    /** The open API bound to an activity (never null; a null activity sends nothing). */
    public static com.bytedance.sdk.open.douyin.a.a_2 a(final Activity activity) {
        return new com.bytedance.sdk.open.douyin.a.a_2() {
            @Override
            public boolean a(Intent intent, com.bytedance.sdk.open.aweme.a.b.a_2 handler) {
                String authCode = intent == null ? null : intent.getStringExtra(EXTRA_AUTH_CODE);
                if (authCode == null) {
                    handler.a(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.errorCode = 0;
                response.authCode = authCode;
                response.state = intent.getStringExtra(EXTRA_STATE);
                handler.a(response);
                return true;
            }

            @Override
            public boolean a(Authorization.Request request) {
                if (activity == null) {
                    return false;
                }
                // The user approves at once: the answer goes straight back to the caller's entry activity.
                Intent intent = new Intent();
                intent.setClassName(activity, request.callerLocalEntry);
                // Made locally; real auth codes come from Douyin.
                intent.putExtra(EXTRA_AUTH_CODE, "dy_" + DouYinOpenApiFactory.clientKey + "_" + System.currentTimeMillis());
                intent.putExtra(EXTRA_STATE, request.state);
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean b() {
                // Always true here; the real check looks at the installed app.
                return true;
            }
        };
    }
}
