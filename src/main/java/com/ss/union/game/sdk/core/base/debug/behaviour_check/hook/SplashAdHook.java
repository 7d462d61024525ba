/*
 * Tracks a splash ad from its load request through display for the behaviour check, by replacing
 * SDK callbacks with java.lang.reflect.Proxy wrappers. hookLoadSplashAd records an AdEvent built
 * from args[1] and wraps the listener in args[2]. The listener's load callback then wraps the
 * splash ad object, and the ad's interaction-callback setter wraps the game's interaction
 * callback. All three handlers capture the single AdEvent, so the records written to
 * AdTracker.SplashAdTracker at each stage refer to the same ad. Each proxied call is passed on to
 * the wrapped object after any recording.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 开屏广告拦截
 */
class SplashAdHook implements AdHook {

    /**
     * args[1] must hold the ad info and args[2] the listener. The replacement listener reaches the
     * SDK only if the caller invokes the real method with this same array.
     */
    static void hookLoadSplashAd(Object proxy, Method method, Object[] args) throws Throwable {
        AdTracker.AdEvent adEvent = AdTracker.AdEvent.create(AdInfoParser.parseAdName(args[1]));
        AdTracker.SplashAdTracker.recordShow(adEvent);
        hookSplashAdListener(args, adEvent);
    }

    /**
     * If the listener interface cannot be loaded or proxied, the error goes to
     * BehaviourCheckReporter and the original listener stays in place.
     */
    private static void hookSplashAdListener(Object[] args, final AdTracker.AdEvent adEvent) {
        try {
            final Object listener = args[2];
            Class<?> listenerClass = Class.forName(SplashAdConstants.SPLASH_AD_LISTENER_CLASS);
            Object proxyListener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    // The timeout callback and any method name not listed here are forwarded
                    // without being recorded.
                    switch (methodName) {
                        case SplashAdConstants.ON_SPLASH_AD_LOAD:
                            AdTracker.SplashAdTracker.recordClose(adEvent);
                            // Wraps args[0] of the load callback, which is the splash ad object,
                            // before the game's listener receives it below.
                            hookSplashAdObj(args, adEvent);
                            break;
                        case SplashAdConstants.ON_ERROR:
                            // The error code and message are taken from the first two callback
                            // arguments, which are unboxed and cast directly.
                            AdTracker.SplashAdTracker.recordShowError(adEvent, (int) args[0], (String) args[1]);
                            break;
                        case SplashAdConstants.ON_TIMEOUT:
                            break;
                    }
                    return method.invoke(listener, args);
                }
            });
            args[2] = proxyListener;
            LogUtils.log(TAG, "BehaviourCheck hook splash ad listener success.");
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook splash ad listener failed.", e);
        }
    }

    /**
     * The proxy implements only the splash ad interface named in the constants, so the game sees
     * an object of that interface rather than the concrete class.
     */
    private static void hookSplashAdObj(Object[] args, final AdTracker.AdEvent adEvent) {
        try {
            final Object obj = args[0];
            Class<?> objClass = Class.forName(SplashAdConstants.SPLASH_AD_CLASS);
            Object proxyObj = Proxy.newProxyInstance(obj.getClass().getClassLoader(), new Class[]{objClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    switch (methodName) {
                        case SplashAdConstants.SET_INTERACTION_CALLBACK_METHOD:
                            // The interaction callback is substituted in args before the call
                            // reaches the real ad, so the ad's later callbacks pass through the
                            // interaction proxy.
                            hookSplashInteraction(args, adEvent);
                            break;
                        case SplashAdConstants.SHOW_AD_METHOD:
                            AdTracker.SplashAdTracker.recordClick(adEvent);
                            break;
                        // The destroy call is passed through without being recorded.
                        case SplashAdConstants.DESTROY_METHOD:
                            break;
                    }
                    return method.invoke(obj, args);
                }
            });
            args[0] = proxyObj;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook splash ad obj failed.", e);
        }
    }

    /**
     * Reflection errors are caught and reported here. On failure, args[0] keeps the game's own
     * callback and the ad still works without tracking.
     */
    private static void hookSplashInteraction(Object[] args, final AdTracker.AdEvent adEvent) throws Throwable {
        try {
            final Object interaction = args[0];
            Class<?> interactionClass = Class.forName(SplashAdConstants.INTERACTION_CALLBACK_CLASS);
            Object proxyInteraction = Proxy.newProxyInstance(interaction.getClass().getClassLoader(), new Class[]{interactionClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    // Of the five handled names, only dismiss and show-fail write to the tracker;
                    // show, click and skip are only forwarded.
                    switch (methodName) {
                        case SplashAdConstants.ON_AD_SHOW:
                            break;
                        case SplashAdConstants.ON_AD_CLICKED:
                            break;
                        case SplashAdConstants.ON_AD_SKIP:
                            break;
                        case SplashAdConstants.ON_AD_DISMISS:
                            AdTracker.SplashAdTracker.recordSkip(adEvent);
                            break;
                        case SplashAdConstants.ON_AD_SHOW_FAIL:
                            AdTracker.SplashAdTracker.recordClickError(adEvent, (int) args[0], (String) args[1]);
                            break;
                    }
                    // The real callback's return value is passed back, so callbacks that return a
                    // result keep that result.
                    return method.invoke(interaction, args);
                }
            });
            args[0] = proxyInteraction;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook splash ad interaction listener failed.", e);
        }
    }

}
