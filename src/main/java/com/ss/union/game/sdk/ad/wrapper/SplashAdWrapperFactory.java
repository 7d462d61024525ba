/*
 * Builds a dynamic proxy over a splash load listener, routed through MainThreadInvocationHandler.
 */
package com.ss.union.game.sdk.ad.wrapper;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import java.lang.reflect.Proxy;

/**
 * 将开屏广告加载回调切换到主线程
 */
public class SplashAdWrapperFactory {

    public Object wrapper(Object listener) {
        // The listener must implement MediationSplashAdListener, and the caller casts the result
        // to it.
        return Proxy.newProxyInstance(LGMediationAdService.class.getClassLoader(),
                new Class[]{LGMediationAdService.MediationSplashAdListener.class}, new MainThreadInvocationHandler(listener));
    }
}
