// Stand-in for the Kuaishou SDK's KsScene (not the real SDK): the ad slot and how many ads to load.
package com.kwad.sdk.api;

public class KsScene {
    final String posId;
    final int adNum;

    public KsScene(String posId, int adNum) {
        this.posId = posId;
        this.adNum = adNum;
    }
}
