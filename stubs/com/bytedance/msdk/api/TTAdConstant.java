// Stand-in for the GroMore (msdk) SDK's TTAdConstant (not the real SDK): the show scenes passed through to an ad.
package com.bytedance.msdk.api;

public class TTAdConstant {

    public enum GroMoreRitScenes {
        CUSTOMIZE_SCENES
    }
}
