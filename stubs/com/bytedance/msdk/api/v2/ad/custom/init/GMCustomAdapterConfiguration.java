// Stand-in for the GroMore (msdk) SDK's GMCustomAdapterConfiguration (not the real SDK): base of a custom ad network's init.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration {

    public abstract void initializeADN(Context context, GMCustomInitConfig config, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    public abstract String getAdapterSdkVersion();

    /**
     * Logs only; GroMore marks the network ready.
     */
    public final void callInitSuccess() {
        Log.i("GMCustomAdapter", getClass().getName() + " init success, network " + getNetworkSdkVersion());
    }
}
