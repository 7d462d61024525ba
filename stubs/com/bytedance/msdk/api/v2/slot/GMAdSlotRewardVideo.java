// Stand-in for the GroMore (msdk) SDK's GMAdSlotRewardVideo (not the real SDK): the load settings of one ad request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {

    public static class Builder {

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
