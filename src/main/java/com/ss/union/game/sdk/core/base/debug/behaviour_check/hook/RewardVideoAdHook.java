/*
 * Intercepts a reward video ad load so the behaviour check can track that ad.
 * hookLoadRewardVideoAd creates one AdEvent from the ad info in args[1], records it, and wraps the
 * listener in args[2] in a dynamic proxy. When that listener reports a loaded ad, the ad object is
 * wrapped as well. When the ad's interaction callback is set, that callback is wrapped in turn, so
 * the same AdEvent follows the ad through all three layers. Each proxy records to
 * AdTracker.RewardVideoTracker for chosen method names, then forwards the call to the original
 * object and returns its result.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 激励视频广告拦截
 */
class RewardVideoAdHook implements AdHook {

    /**
     * args is the argument array of the intercepted load call: args[1] holds the ad info and
     * args[2] holds the listener. Swapping args[2] takes effect only if this same array is then
     * used to invoke the real load method.
     */
    static void hookLoadRewardVideoAd(Object proxy, Method method, Object[] args) {
        AdTracker.AdEvent adEvent = AdTracker.AdEvent.create(AdInfoParser.parseAdName(args[1]));
        AdTracker.RewardVideoTracker.recordShow(adEvent);
        hookRewardVideoListener(args, adEvent);
    }

    /**
     * A reflection failure, such as the listener class not being found, is reported through
     * BehaviourCheckReporter and leaves args[2] untouched, so the load still proceeds without
     * tracking.
     */
    private static void hookRewardVideoListener(Object[] args, final AdTracker.AdEvent adEvent) {
        try {
            final Object listener = args[2];
            Class<?> listenerClass = Class.forName(RewardVideoAdConstants.REWARD_VIDEO_LISTENER_CLASS);
            Object proxyListener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    // The cached callback and any method name not listed here fall through and are
                    // only forwarded.
                    switch (methodName) {
                        case RewardVideoAdConstants.ON_REWARD_VIDEO_AD_LOAD:
                            AdTracker.RewardVideoTracker.recordClose(adEvent);
                            // Here args is the listener callback's own array. Replacing args[0]
                            // before the forward below means the game receives the wrapped ad
                            // object instead of the real one.
                            hookRewardVideoObj(args, adEvent);
                            break;
                        case RewardVideoAdConstants.ON_ERROR:
                            // The error callback's first two arguments are read as an int code and
                            // a String message, and both are copied into the tracker record.
                            AdTracker.RewardVideoTracker.recordShowError(adEvent, (int) args[0], (String) args[1]);
                            break;
                        case RewardVideoAdConstants.ON_REWARD_VIDEO_CACHED:
                            break;
                    }
                    // Forwarding comes after recording, so the original listener still sees every
                    // call, together with any arguments substituted above.
                    return method.invoke(listener, args);
                }
            });
            args[2] = proxyListener;
            LogUtils.log(TAG, "BehaviourCheck hook reward video ad listener success.");
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook reward video ad listener failed.", e);
        }
    }

    /**
     * The proxy is built for the ad interface named in the constants, using the class loader of
     * the real ad object. If this fails, args[0] keeps the unwrapped object.
     */
    private static void hookRewardVideoObj(Object[] args, final AdTracker.AdEvent adEvent) {
        try {
            final Object obj = args[0];
            Class<?> objClass = Class.forName(RewardVideoAdConstants.REWARD_VIDEO_AD_CLASS);
            Object proxyObj = Proxy.newProxyInstance(obj.getClass().getClassLoader(), new Class[]{objClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    switch (methodName) {
                        case RewardVideoAdConstants.SET_INTERACTION_CALLBACK_METHOD:
                            // The interaction callback is wrapped here, before forwarding, so the
                            // real ad object stores the proxy instead of the game's callback.
                            hookRewardVideoInteraction(args, adEvent);
                            break;
                        case RewardVideoAdConstants.SHOW_REWARD_AD_METHOD:
                            AdTracker.RewardVideoTracker.recordClick(adEvent);
                            break;
                    }
                    return method.invoke(obj, args);
                }
            });
            args[0] = proxyObj;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook reward video ad obj failed.", e);
        }
    }

    /**
     * This is the innermost of the three proxies. It follows the same pattern and still shares the
     * AdEvent captured at load time.
     */
    private static void hookRewardVideoInteraction(Object[] args, final AdTracker.AdEvent adEvent) {
        try {
            final Object interaction = args[0];
            Class<?> interactionClass = Class.forName(RewardVideoAdConstants.INTERACTION_CALLBACK_CLASS);
            Object proxyInteraction = Proxy.newProxyInstance(interaction.getClass().getClassLoader(), new Class[]{interactionClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    switch (methodName) {
                        case RewardVideoAdConstants.ON_REWARD_CLICK:
                            break;
                        case RewardVideoAdConstants.ON_REWARDED_AD_CLOSED:
                            AdTracker.RewardVideoTracker.recordSkip(adEvent);
                            break;
                        case RewardVideoAdConstants.ON_REWARDED_AD_SHOW_FAIL:
                            // The show-failure arguments are read as a code and a message, in the
                            // same way as the listener's error callback.
                            AdTracker.RewardVideoTracker.recordClickError(adEvent, (int) args[0], (String) args[1]);
                            break;
                    }
                    return method.invoke(interaction, args);
                }
            });
            args[0] = proxyInteraction;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook reward video ad interaction listener failed.", e);
        }
    }

}
