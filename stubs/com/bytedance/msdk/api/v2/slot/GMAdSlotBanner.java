// Stand-in for the GroMore (msdk) SDK's GMAdSlotBanner (not the real SDK): the load settings of one ad request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {

    public static class Builder {

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner();
        }
    }
}
