// Stand-in for the ByteDance one-key login SDK's OnekeyLoginServiceIniter (not the real SDK): carries the one-key config to the framework.
package com.bytedance.sdk.account.platform.onekey;

public class OnekeyLoginServiceIniter {

    public OnekeyLoginServiceIniter(OnekeyLoginConfig config) {
    }
}
