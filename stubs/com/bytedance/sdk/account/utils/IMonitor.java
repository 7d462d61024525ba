// Stand-in for the ByteDance account SDK's IMonitor (not the real SDK): where the account library sends its events.
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

public interface IMonitor {
    void onEvent(String event, JSONObject params);

    void setAppLogInfo(long userId, String sessionKey);
}
