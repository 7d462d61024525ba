/*
 * Builds a dynamic proxy over a full-screen video load listener, routed through
 * MainThreadInvocationHandler.
 */
package com.ss.union.game.sdk.ad.wrapper;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import java.lang.reflect.Proxy;

/**
 * 将全屏视频广告加载回调切换到主线程
 */
public class FullScreenVideoAdWrapperFactory {

    public Object wrapper(Object listener) {
        // The listener must implement MediationFullScreenVideoAdListener, and the caller casts the
        // result to it.
        return Proxy.newProxyInstance(LGMediationAdService.class.getClassLoader(),
                new Class[]{LGMediationAdService.MediationFullScreenVideoAdListener.class}, new MainThreadInvocationHandler(listener));
    }
}
