// Stand-in for the BDTuring captcha SDK's manager (not the real SDK): every captcha passes at once.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private c_2 config;

    /** The manager instance. */
    public static a_2 a() {
        return INSTANCE;
    }

    /** Sets the config. */
    public a_2 a(c_2 config) {
        this.config = config;
        return this;
    }

    /** Shows the captcha for a scene; the stand-in passes it with a token for that app and scene. */
    public void a(Activity activity, final int scene, final b_2 callback) {
        final String appId = config != null ? config.appId : "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(0, "", "captcha_" + appId + "_" + scene);
            }
        });
    }
}
