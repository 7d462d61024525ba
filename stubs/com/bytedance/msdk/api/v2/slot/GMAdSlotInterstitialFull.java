// Stand-in for the GroMore (msdk) SDK's GMAdSlotInterstitialFull (not the real SDK): the load settings of one ad request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull {

    public static class Builder {

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull();
        }
    }
}
