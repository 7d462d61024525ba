// Stand-in for the ByteDance account SDK's BDAccountDelegateInner (not the real SDK): hands out a settings service with nothing to configure.
package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.IAccountSettingsService;

import org.json.JSONObject;

public class BDAccountDelegateInner {
    private static final IAccountSettingsService SETTINGS = new IAccountSettingsService() {
        @Override
        public void updateSettings(JSONObject settings) {
            // the stand-in library has no settings to apply
        }
    };

    public static IAccountSettingsService getSettingsInstance(Context context) {
        return SETTINGS;
    }
}
