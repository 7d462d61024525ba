/*
 * Covers the top Activity, or the first one created if none exists yet, with a full-window
 * health-advice text, then removes it after two seconds and calls the listener. show picks the
 * Activity, and showOn adds the view to the window's decor view and schedules its removal.
 */
package com.ss.union.game.sdk.core.splashEffect;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * 健康游戏忠告：在游戏的第一个页面上全屏显示 2 秒
 */
public class HealthAdviceSplash {
    private static final long SHOW_TIME = 2000;

    /**
     * Only logs; show needs no earlier setup.
     */
    public static void init(Application application) {
        LogDevKitUtils.logSplash("health advice init");
    }

    public static void show(final LGSplashBrandEffectListener listener) {
        Activity top = ActivityUtils.getTopActivity();
        if (top != null) {
            showOn(top, listener);
            return;
        }
        // Started at process launch, before any Activity exists: waits for the first one.
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Unregistering at once means only the first Activity created gets the advice.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                // Posting runs the display after this lifecycle callback returns, not inside it.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        showOn(activity, listener);
                    }
                });
            }
        });
    }

    private static void showOn(Activity activity, final LGSplashBrandEffectListener listener) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final TextView advice = new TextView(activity);
        advice.setText(ResourceUtils.getString("lg_health_advice_text"));
        advice.setGravity(Gravity.CENTER);
        advice.setTextColor(Color.BLACK);
        advice.setBackgroundColor(Color.WHITE);
        // Being clickable, the full-window view takes the taps during the two seconds, so they do
        // not reach the game's views beneath it.
        advice.setClickable(true);
        decor.addView(advice, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(advice);
                // listener is called without a null check, so show needs a non-null listener.
                listener.onFinish();
            }
        }, SHOW_TIME);
    }
}
