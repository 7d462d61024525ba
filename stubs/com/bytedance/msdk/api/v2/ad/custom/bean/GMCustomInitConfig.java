// Stand-in for the GroMore (msdk) SDK's GMCustomInitConfig (not the real SDK): init settings of a custom ad network.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {
}
