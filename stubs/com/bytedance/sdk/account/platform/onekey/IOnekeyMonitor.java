// Stand-in for the ByteDance one-key login SDK's IOnekeyMonitor (not the real SDK): where one-key login sends its events.
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

public interface IOnekeyMonitor {
    void onEvent(String event, JSONObject params);
}
