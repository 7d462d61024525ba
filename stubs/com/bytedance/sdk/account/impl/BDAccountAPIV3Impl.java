// Stand-in for the ByteDance account SDK's BDAccountAPIV3Impl (not the real SDK): an SMS code service that logs the code it "sends" and accepts only that code for that number; a new code asked for while the last one is unused is held for one captcha check; a login leaves the number's session cookie for the SDK server.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.android.account.TTAccountInit;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BDAccountAPIV3Impl implements IBDAccountAPIV3 {
    private static final BDAccountAPIV3Impl INSTANCE = new BDAccountAPIV3Impl();
    private static final int RESEND_SECONDS = 60;
    private static final int ERROR_WRONG_CODE = 1202;
    /** The login session cookie: the logged-in "area-number", sent with every request to the SDK server. */
    private static final String SESSION_COOKIE = "passport_mobile";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    /** The last code sent to each number. */
    private final Map<String, String> sentCodes = new HashMap<>();
    /** Numbers whose request was held for a captcha; the next request of each goes through. */
    private final Set<String> heldForCaptcha = new HashSet<>();

    public static IBDAccountAPIV3 instance() {
        return INSTANCE;
    }

    @Override
    public void sendCode2(final String mobile, int scene, final SendCodeCallback callback) {
        // The scene argument is ignored here; the real SDK sends it to the server with the
        // request.
        String code = String.valueOf(100000 + random.nextInt(900000));
        synchronized (sentCodes) {
            if (sentCodes.containsKey(mobile) && heldForCaptcha.add(mobile)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNeedSecureCaptcha(new MobileApiResponse<SendCodeQueryObj>());
                    }
                });
                return;
            }
            heldForCaptcha.remove(mobile);
            sentCodes.put(mobile, code);
        }
        Log.i("BDAccountSms", "SMS to " + mobile + ": code " + code);
        handler.post(new Runnable() {
            @Override
            public void run() {
                MobileApiResponse<SendCodeQueryObj> response = new MobileApiResponse<>();
                response.mobileObj = new SendCodeQueryObj();
                response.mobileObj.mResendTime = RESEND_SECONDS;
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void quickLogin(final String mobile, final String code, String captcha, final QuickLoginCallback callback) {
        final boolean matches;
        synchronized (sentCodes) {
            // The captcha argument is ignored here; the real SDK checks the code and captcha on
            // its server.
            matches = code != null && code.equals(sentCodes.get(mobile));
            if (matches) {
                sentCodes.remove(mobile);
            }
        }
        if (matches) {
            keepSession(mobile);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                MobileApiResponse<QuickLoginQueryObj> response = new MobileApiResponse<>();
                response.mobileObj = new QuickLoginQueryObj();
                if (matches) {
                    callback.onSuccess(response);
                } else {
                    response.errorMsg = "验证码错误,请重新输入";
                    callback.onError(response, ERROR_WRONG_CODE);
                }
            }
        });
    }

    /**
     * Keeps the session cookie for the SDK server as its login reply would set it: for the host the
     * net client reaches, which is "lgsdk.server" when that is set, else the configured host.
     */
    private static void keepSession(String mobile) {
        String server = System.getProperty("lgsdk.server");
        URI uri = URI.create(server != null && server.length() > 0 ? server : "https://" + TTAccountInit.getConfig().host());
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
        try {
            CookieHandler.getDefault().put(uri, Collections.singletonMap("Set-Cookie",
                    Collections.singletonList(SESSION_COOKIE + "=" + mobile + "; Path=/")));
        } catch (IOException e) {
            Log.w("BDAccount", "session not kept", e);
        }
    }
}
