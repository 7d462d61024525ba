// Stand-in for the BDTuring captcha SDK's config (not the real SDK): app, device and region of the captcha.
package com.bytedance.bdturing;

import android.content.Context;

public class c_2 {
    final String appId;

    c_2(String appId) {
        this.appId = appId;
    }

    public enum b_2 {
        REGION_CHINA
    }

    /** Builder: a(appId), b(appName), c(version), d(language), e(channel), a(region), i(did), h(iid), a(context), a(int) builds. */
    public static class a_2 {
        private String appId;

        public a_2 a(String appId) {
            this.appId = appId;
            return this;
        }

        public a_2 b(String appName) {
            return this;
        }

        public a_2 c(String version) {
            return this;
        }

        public a_2 d(String language) {
            return this;
        }

        public a_2 e(String channel) {
            return this;
        }

        public a_2 a(b_2 region) {
            return this;
        }

        public a_2 i(String did) {
            return this;
        }

        public a_2 h(String iid) {
            return this;
        }

        public a_2 a(Context context) {
            return this;
        }

        public c_2 a(int sdkAppId) {
            return new c_2(appId);
        }
    }
}
