// Stand-in for the ByteDance account SDK's IAccountSettingsService (not the real SDK): takes account library settings.
package com.bytedance.sdk.account.platform.api;

import org.json.JSONObject;

public interface IAccountSettingsService {
    void updateSettings(JSONObject settings);
}
