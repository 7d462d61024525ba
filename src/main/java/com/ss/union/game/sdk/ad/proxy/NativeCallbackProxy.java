/*
 * Wraps a native ad callback in a dynamic proxy so that each call on it is delivered on the main
 * thread.
 */
package com.ss.union.game.sdk.ad.proxy;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.wrapper.MainThreadInvocationHandler;

import java.lang.reflect.Proxy;

/**
 * 将信息流广告互动回调切换到主线程
 */
public class NativeCallbackProxy {

    public NativeCallbackProxy(LGMediationAdNativeAd ad) {
    }

    public Object wrapper(Object callback) {
        // The callback must implement NativeCallback, and the caller casts the result to that
        // interface.
        return Proxy.newProxyInstance(LGMediationAdNativeAd.class.getClassLoader(),
                new Class[]{LGMediationAdNativeAd.NativeCallback.class}, new MainThreadInvocationHandler(callback));
    }
}
