/*
 * Builds a dynamic proxy over a native ad load listener, routed through
 * MainThreadInvocationHandler.
 */
package com.ss.union.game.sdk.ad.wrapper;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import java.lang.reflect.Proxy;

/**
 * 将信息流广告加载回调切换到主线程
 */
public class NativeAdWrapperFactory {

    public Object wrapper(Object listener) {
        // The listener must implement MediationNativeAdListener, and the caller casts the result
        // to it.
        return Proxy.newProxyInstance(LGMediationAdService.class.getClassLoader(),
                new Class[]{LGMediationAdService.MediationNativeAdListener.class}, new MainThreadInvocationHandler(listener));
    }
}
