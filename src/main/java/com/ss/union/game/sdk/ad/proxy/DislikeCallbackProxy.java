/*
 * Wraps a dislike callback in a dynamic proxy so that each call on it is delivered on the main
 * thread.
 */
package com.ss.union.game.sdk.ad.proxy;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.wrapper.MainThreadInvocationHandler;

import java.lang.reflect.Proxy;

/**
 * 将信息流不喜欢弹窗回调切换到主线程
 */
public class DislikeCallbackProxy {

    public DislikeCallbackProxy(LGMediationAdNativeAd ad) {
    }

    public Object wrapper(Object callback) {
        // The callback must implement DislikeCallback, and the caller casts the result to that
        // interface.
        return Proxy.newProxyInstance(LGMediationAdNativeAd.class.getClassLoader(),
                new Class[]{LGMediationAdNativeAd.DislikeCallback.class}, new MainThreadInvocationHandler(callback));
    }
}
