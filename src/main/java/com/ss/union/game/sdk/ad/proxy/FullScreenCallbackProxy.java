/*
 * Wraps a full-screen video interaction callback in a dynamic proxy so that each call is delivered
 * on the main thread.
 */
package com.ss.union.game.sdk.ad.proxy;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.wrapper.MainThreadInvocationHandler;

import java.lang.reflect.Proxy;

/**
 * 将全屏视频广告互动回调切换到主线程
 */
public class FullScreenCallbackProxy {

    public FullScreenCallbackProxy(LGMediationAdFullScreenVideoAd ad) {
    }

    public Object wrapper(Object callback) {
        // The callback must implement InteractionCallback, and the caller casts the result to that
        // interface.
        return Proxy.newProxyInstance(LGMediationAdFullScreenVideoAd.class.getClassLoader(),
                new Class[]{LGMediationAdFullScreenVideoAd.InteractionCallback.class}, new MainThreadInvocationHandler(callback));
    }
}
