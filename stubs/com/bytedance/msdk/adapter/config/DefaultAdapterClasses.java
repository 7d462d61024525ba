// Stand-in for the GroMore (msdk) SDK's DefaultAdapterClasses (not the real SDK): the class names of the ad network adapters GroMore would start.
package com.bytedance.msdk.adapter.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DefaultAdapterClasses {
    static Set<String> adapterConfigurations = new HashSet<>(Arrays.asList(
            "com.bytedance.msdk.adapter.pangle.PangleAdapterConfiguration",
            "com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration",
            "com.bytedance.msdk.adapter.baidu.BaiduAdapterConfiguration",
            "com.bytedance.msdk.adapter.ks.KsAdapterConfiguration",
            "com.bytedance.msdk.adapter.unity.UnityAdapterConfiguration",
            "com.bytedance.msdk.adapter.sigmob.SigmobAdapterConfiguration",
            "com.bytedance.msdk.adapter.mintegral.MintegralAdapterConfiguration"));
}
