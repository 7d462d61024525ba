// Stand-in for the GroMore (msdk) SDK's GMCustomServiceConfig (not the real SDK): what GroMore hands a custom network's adapter for one ad unit.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomServiceConfig {
    private final String className;
    private final String slotId;

    public GMCustomServiceConfig(String className, String slotId) {
        this.className = className;
        this.slotId = slotId;
    }

    /** The adapter class set for the ad unit. */
    public String getClassName() {
        return className;
    }

    /** The custom network's slot id set for the ad unit. */
    public String getADNNetworkSlotId() {
        return slotId;
    }
}
