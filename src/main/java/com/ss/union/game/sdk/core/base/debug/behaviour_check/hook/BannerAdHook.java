/*
 * Wraps the banner ad flow at three levels so the tracker sees each step: the load listener, the
 * ad object delivered to it, and the interaction callback set on that ad. handleLoadBanner runs
 * inside the service proxy before the real load. It creates one AdEvent for the load and replaces
 * the listener in the argument array. Each later proxy captures that event and, like the first,
 * swaps an argument in place before forwarding, so the wrapping chains downward. Every proxy
 * forwards calls to the original object, and a reflection failure leaves that argument as it was.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class BannerAdHook implements AdHook {
    /**
     * Expects the load call's second argument to carry the ad config read by AdInfoParser, and the
     * third to be the listener.
     */
    static void handleLoadBanner(Object target, Method method, Object[] args) {
        String adName = AdInfoParser.parseAdName(args[1]);
        // One event per load call. Every proxy created below closes over it, so flags set by later
        // calls land on this load's event.
        final AdTracker.AdEvent event = AdTracker.AdEvent.create(adName);

        AdTracker.BannerAdTracker.recordShow(event);

        hookBannerListener(args, event);
    }

    private static void hookBannerListener(Object[] args, final AdTracker.AdEvent event) {
        try {
            // The array slot is replaced below. Because the service proxy forwards this same
            // array, the real service receives the wrapped listener.
            final Object originalListener = args[2];
            Class<?> listenerClass = Class.forName(BannerAdConstants.BANNER_AD_LISTENER_CLASS);

            Object proxyListener = Proxy.newProxyInstance(
                    listenerClass.getClassLoader(),
                    new Class[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                case BannerAdConstants.ON_ERROR:
                                    // onError is expected to carry an int code and a String
                                    // message as its first two arguments.
                                    AdTracker.BannerAdTracker.recordShowError(event, (int) args[0], (String) args[1]);
                                    break;
                                case BannerAdConstants.ON_BANNER_AD_LOAD:
                                    AdTracker.BannerAdTracker.recordClose(event);
                                    // Runs before the original listener is invoked, so the game's
                                    // listener receives the wrapped ad from args[0].
                                    hookBannerAd(args, event);
                                    break;
                            }
                            return method.invoke(originalListener, args);
                        }
                    }
            );

            args[2] = proxyListener;
            LogUtils.log(AdHook.TAG, "BehaviourCheck hook banner ad listener success.");
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook banner ad listener failed.", e);
        }
    }

    private static void hookBannerAd(Object[] args, final AdTracker.AdEvent event) {
        try {
            // A null ad fails at getClass and is caught below, leaving the original ad in place.
            final Object originalAd = args[0];
            Class<?> adClass = Class.forName(BannerAdConstants.BANNER_AD_CLASS);

            Object proxyAd = Proxy.newProxyInstance(
                    originalAd.getClass().getClassLoader(),
                    new Class[]{adClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                case BannerAdConstants.SHOW_METHOD:
                                    AdTracker.BannerAdTracker.recordClick(event);
                                    break;
                                case BannerAdConstants.REMOVE_METHOD:
                                    AdTracker.BannerAdTracker.recordRemove(event);
                                    break;
                                case BannerAdConstants.SET_INTERACTION_CALLBACK_METHOD:
                                    // Replaces the callback in this call's args before the real
                                    // setInteractionCallback runs, so the ad keeps the wrapped
                                    // callback.
                                    hookBannerInteraction(args, event);
                                    break;
                            }
                            return method.invoke(originalAd, args);
                        }
                    }
            );

            args[0] = proxyAd;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook banner ad obj failed.", e);
        }
    }

    private static void hookBannerInteraction(Object[] args, final AdTracker.AdEvent event) {
        try {
            final Object originalInteraction = args[0];
            Class<?> interactionClass = Class.forName(BannerAdConstants.INTERACTION_CALLBACK_CLASS);

            Object proxyInteraction = Proxy.newProxyInstance(
                    originalInteraction.getClass().getClassLoader(),
                    new Class[]{interactionClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                // Only a show failure produces a record; the other listed
                                // callbacks are forwarded without tracking.
                                case BannerAdConstants.ON_AD_SHOW_FAIL:
                                    AdTracker.BannerAdTracker.recordClickError(event, (int) args[0], (String) args[1]);
                                    break;
                                case BannerAdConstants.ON_AD_SHOW:
                                case BannerAdConstants.ON_AD_CLICKED:
                                case BannerAdConstants.ON_AD_OPENED:
                                case BannerAdConstants.ON_AD_LEFT_APPLICATION:
                                case BannerAdConstants.ON_AD_CLOSED:
                                    break;
                            }
                            // Every callback is forwarded to the game's callback, whether tracked
                            // or not, including Object methods such as toString.
                            return method.invoke(originalInteraction, args);
                        }
                    }
            );

            args[0] = proxyInteraction;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook banner ad interaction listener failed.", e);
        }
    }
}
