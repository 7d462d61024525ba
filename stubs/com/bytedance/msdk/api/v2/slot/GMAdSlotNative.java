// Stand-in for the GroMore (msdk) SDK's GMAdSlotNative (not the real SDK): the load settings of one ad request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {

    public static class Builder {

        public GMAdSlotNative build() {
            return new GMAdSlotNative();
        }
    }
}
