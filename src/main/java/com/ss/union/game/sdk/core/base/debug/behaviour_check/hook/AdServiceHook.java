/*
 * Replaces the ad service's inner implementation with a dynamic proxy, so each load call is first
 * seen by a per-type hook and then forwarded unchanged. The code fetches the service from the ad
 * manager, finds its first instance field declared exactly as the service interface, and swaps in
 * a proxy that wraps the old value. Handlers run before the forward and may replace entries in the
 * shared args array; this is how the real service receives wrapped listeners.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

public class AdServiceHook implements AdHook {
    /**
     * Entry point. Any reflection failure, such as the ad module being absent from the classpath,
     * is reported rather than thrown.
     */
    public static void hookAdService() {
        try {
            hookAdServiceProxy();
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook ad service failed.", e);
        }
    }

    private static void hookAdServiceProxy() throws Exception {
        Class<?> adManagerClass = Class.forName(AD_MANAGER_CLASS);
        Method getAdServiceMethod = adManagerClass.getMethod(GET_MEDIATION_AD_SERVICE_METHOD);
        final Object adService = getAdServiceMethod.invoke(null);
        // If the ad manager exists but returns no service, this is reported separately from a
        // reflection failure, and nothing is hooked.
        if (adService == null) {
            BehaviourCheckReporter.handleReflectError("no ad module detected", null);
            return;
        }

        Class<?> adServiceClass = Class.forName(adService.getClass().getName());
        Class<?> iAdServiceClass = Class.forName(MEDIATION_AD_SERVICE_CLASS);
        // Only fields declared on the concrete class are scanned; inherited fields are not.
        Field[] declaredFields = adServiceClass.getDeclaredFields();

        for (Field field : declaredFields) {
            if (Modifier.isStatic(field.getModifiers())) continue;

            Class<?> fieldType = field.getType();
            // The comparison is identity on the declared type, so a field typed as a subclass or
            // as Object is skipped.
            if (fieldType != iAdServiceClass) continue;

            field.setAccessible(true);
            final Object originalService = field.get(adService);

            Object proxyService = Proxy.newProxyInstance(
                    adService.getClass().getClassLoader(),
                    new Class[]{iAdServiceClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            LogUtils.log(TAG, "invoke AdService method = " + method.getName());

                            // 记录
                            switch (method.getName()) {
                                case LOAD_FULL_SCREEN_VIDEO_AD_METHOD:
                                    FullScreenAdHook.handleLoadFullScreen(proxy, method, args);
                                    break;
                                case LOAD_REWARD_AD_METHOD:
                                    RewardVideoAdHook.hookLoadRewardVideoAd(proxy, method, args);
                                    break;
                                case LOAD_BANNER_AD_METHOD:
                                    BannerAdHook.handleLoadBanner(proxy, method, args);
                                    break;
                                case LOAD_SPLASH_AD_METHOD:
                                    SplashAdHook.hookLoadSplashAd(proxy, method, args);
                                    break;
                            }

                            // 流程不做拦截，保证业务正常运转。
                            try {
                                // The same args array the handlers may have edited is forwarded,
                                // so any argument they replaced reaches the real service.
                                return method.invoke(originalService, args);
                            } catch (InvocationTargetException e) {
                                // Unwrapping rethrows the service's own exception instead of
                                // letting the proxy surface it as an UndeclaredThrowableException.
                                throw e.getCause();
                            }
                        }
                    }
            );

            field.set(adService, proxyService);
            LogUtils.log(AdHook.TAG, "BehaviourCheck hook ad service success.");
            // Only the first matching field is replaced. Reaching the loop's end means no field
            // matched, and only a log line marks the failure.
            return;
        }

        LogUtils.log(AdHook.TAG, "BehaviourCheck hook ad service failed.");
    }
}
