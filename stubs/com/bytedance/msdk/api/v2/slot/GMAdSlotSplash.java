// Stand-in for the GroMore (msdk) SDK's GMAdSlotSplash (not the real SDK): the load settings of one ad request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {

    public static class Builder {

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
