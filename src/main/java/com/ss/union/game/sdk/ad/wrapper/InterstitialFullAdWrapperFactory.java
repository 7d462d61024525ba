/*
 * Builds a dynamic proxy over an interstitial-full load listener, routed through
 * MainThreadInvocationHandler.
 */
package com.ss.union.game.sdk.ad.wrapper;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import java.lang.reflect.Proxy;

/**
 * 将插全屏广告加载回调切换到主线程
 */
public class InterstitialFullAdWrapperFactory {

    public Object wrapper(Object listener) {
        // The listener must implement MediationInterstitialFullAdListener, and the caller casts
        // the result to it.
        return Proxy.newProxyInstance(LGMediationAdService.class.getClassLoader(),
                new Class[]{LGMediationAdService.MediationInterstitialFullAdListener.class}, new MainThreadInvocationHandler(listener));
    }
}
