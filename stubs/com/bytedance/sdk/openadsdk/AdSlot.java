// Stand-in for the Pangle open ad SDK's AdSlot (not the real SDK): holds the ad slot's code id.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;

    public String getCodeId() {
        return mCodeId;
    }
}
