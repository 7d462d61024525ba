/*
 * Runs as an initialization flow step that shows at most one startup splash and finishes the step
 * when it ends: the brand effect splash if enabled, otherwise the health advice splash if enabled,
 * otherwise none.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.splashEffect.HealthAdviceSplash;
import com.ss.union.game.sdk.core.splashEffect.SplashBrandEffectManager;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

public class SplashInit extends FlowItem {
    @Override
    public void doIt() {
        // When both config checks are on, only the brand effect runs; every branch calls finish,
        // either directly or from the splash listener's onFinish.
        if (ConfigManager.AppConfig.isOpenSplashEffect()){
            SplashBrandEffectManager.init(GlobalApplicationUtils.getApplication());
            SplashBrandEffectManager.show(GlobalApplicationUtils.getContext(), new LGSplashBrandEffectListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }else if (ConfigManager.AppConfig.isShowHealthAdvice()){
            //启动健康提示
            HealthAdviceSplash.init(GlobalApplicationUtils.getApplication());
            HealthAdviceSplash.show(new LGSplashBrandEffectListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }else{
            finish();
        }
    }

    @Override
    public String toString() {
        return "SplashInit";
    }
}
