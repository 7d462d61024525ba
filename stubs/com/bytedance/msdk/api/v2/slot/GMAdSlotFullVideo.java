// Stand-in for the GroMore (msdk) SDK's GMAdSlotFullVideo (not the real SDK): the load settings of one ad request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotFullVideo {

    public static class Builder {

        public GMAdSlotFullVideo build() {
            return new GMAdSlotFullVideo();
        }
    }
}
