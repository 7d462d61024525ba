/*
 * Tracks one full-screen video ad from load to interaction by nesting dynamic proxies.
 * handleLoadFullScreen runs inside the service proxy before the real load: it builds one AdEvent,
 * applies the show throttle, and swaps the listener in the load arguments. When the listener
 * receives the loaded ad, it swaps in a proxied ad. When the game sets an interaction callback on
 * that ad, the callback is swapped too. Each swap replaces an entry of the args array before
 * forwarding it. All tracker calls share the event created at load.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class FullScreenAdHook implements AdHook {
    /**
     * target and method are not read. Only args matters, with the ad config at index 1 and the
     * listener at index 2.
     */
    static void handleLoadFullScreen(Object target, Method method, Object[] args) {
        String adName = AdInfoParser.parseAdName(args[1]);
        final AdTracker.AdEvent event = AdTracker.AdEvent.create(adName);

        // The FullScreenAdTracker show throttle runs on each load call, before the real load.
        AdTracker.FullScreenAdTracker.recordShow(event);

        hookFullScreenListener(args, event);
    }

    private static void hookFullScreenListener(Object[] args, final AdTracker.AdEvent event) {
        try {
            final Object originalListener = args[2];
            Class<?> listenerClass = Class.forName(FullScreenAdConstants.FULL_SCREEN_LISTENER_CLASS);

            Object proxyListener = Proxy.newProxyInstance(
                    listenerClass.getClassLoader(),
                    new Class[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                // An int code and a String message are cast from the first two
                                // callback arguments.
                                case FullScreenAdConstants.ON_ERROR:
                                    AdTracker.FullScreenAdTracker.recordShowError(event, (int) args[0], (String) args[1]);
                                    break;
                                // Cache completion is passed through without a record.
                                case FullScreenAdConstants.ON_FULL_VIDEO_CACHED:
                                    break;
                                case FullScreenAdConstants.ON_FULL_VIDEO_AD_LOAD:
                                    AdTracker.FullScreenAdTracker.recordClose(event);
                                    // Must run before the forward below, so the game's listener is
                                    // handed the proxied ad rather than the original.
                                    hookFullScreenAd(args, event);
                                    break;
                            }

                            // 流程不做拦截，保证业务正常运转。
                            return method.invoke(originalListener, args);
                        }
                    }
            );

            // Takes effect because the service proxy forwards this same array to the real service
            // after this handler returns.
            args[2] = proxyListener;
            LogUtils.log(AdHook.TAG, "BehaviourCheck hook full screen ad listener success.");
        } catch (Exception e) {
            // On failure the original listener stays in args[2], so the load proceeds untracked
            // apart from the error report.
            BehaviourCheckReporter.handleReflectError("hook full screen ad listener failed.", e);
        }
    }

    private static void hookFullScreenAd(Object[] args, final AdTracker.AdEvent event) {
        try {
            final Object originalAd = args[0];
            Class<?> adClass = Class.forName(FullScreenAdConstants.FULL_SCREEN_AD_CLASS);

            Object proxyAd = Proxy.newProxyInstance(
                    originalAd.getClass().getClassLoader(),
                    new Class[]{adClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                case FullScreenAdConstants.SHOW_FULL_SCREEN_AD_METHOD:
                                    // Each show call on this ad checks flag 4 on the load's event.
                                    // The first call sets it, and any repeat adds an error record.
                                    AdTracker.FullScreenAdTracker.recordClick(event);
                                    break;
                                case FullScreenAdConstants.SET_INTERACTION_CALLBACK_METHOD:
                                    // Edits args[0] of this setInteractionCallback call, so the
                                    // real ad stores the wrapped callback.
                                    hookFullScreenInteraction(args, event);
                                    break;
                            }
                            return method.invoke(originalAd, args);
                        }
                    }
            );

            args[0] = proxyAd;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook full screen ad obj failed.", e);
        }
    }

    private static void hookFullScreenInteraction(Object[] args, final AdTracker.AdEvent event) throws Throwable {
        try {
            // A null callback makes getClass throw; the exception is caught and reported, and the
            // null reaches the ad unchanged.
            final Object originalInteraction = args[0];
            Class<?> interactionClass = Class.forName(FullScreenAdConstants.INTERACTION_CALLBACK_CLASS);

            Object proxyInteraction = Proxy.newProxyInstance(
                    originalInteraction.getClass().getClassLoader(),
                    new Class[]{interactionClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            switch (method.getName()) {
                                case FullScreenAdConstants.ON_FULL_VIDEO_AD_SHOW_FAIL:
                                    AdTracker.FullScreenAdTracker.recordClickError(event, (int) args[0], (String) args[1]);
                                    break;
                                case FullScreenAdConstants.ON_FULL_VIDEO_AD_CLOSED:
                                    // The closed callback sets flag 8 on the event through
                                    // recordSkip; the other listed callbacks pass through
                                    // untracked.
                                    AdTracker.FullScreenAdTracker.recordSkip(event);
                                    break;
                                case FullScreenAdConstants.ON_FULL_VIDEO_AD_SHOW:
                                case FullScreenAdConstants.ON_FULL_VIDEO_AD_CLICK:
                                case FullScreenAdConstants.ON_VIDEO_COMPLETE:
                                case FullScreenAdConstants.ON_VIDEO_ERROR:
                                case FullScreenAdConstants.ON_SKIPPED_VIDEO:
                                    break;
                            }
                            return method.invoke(originalInteraction, args);
                        }
                    }
            );

            args[0] = proxyInteraction;
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook full screen ad interaction listener failed.", e);
        }
    }
}
