// Stand-in for the ByteDance one-key login SDK's OnekeyLoginConfig (not the real SDK): the carriers' app ids and keys, unused by the stand-in carrier.
package com.bytedance.sdk.account.platform.onekey;

public class OnekeyLoginConfig {

    public OnekeyLoginConfig(IOnekeyMonitor monitor) {
    }

    public OnekeyLoginConfig setCMSetting(String appId, String appKey) {
        return this;
    }

    public OnekeyLoginConfig setCUSetting(String appId, String appKey) {
        return this;
    }

    public OnekeyLoginConfig setCTSetting(String appId, String appKey) {
        return this;
    }
}
