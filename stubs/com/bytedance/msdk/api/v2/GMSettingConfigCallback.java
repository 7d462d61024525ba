// Stand-in for the GroMore (msdk) SDK's GMSettingConfigCallback (not the real SDK): told when the mediation config has loaded.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
