/*
 * Starts the splash Activity and keeps the listener in a static field until onSplashFinish takes
 * it out and calls it.
 */
package com.ss.union.game.sdk.core.splashEffect;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectBaseActivity;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;
import com.ss.union.game.sdk.core.splashEffect.log.SplashEffectLog;
import com.ss.union.game.sdk.core.splashEffect.view.video.SplashVideoPlayer;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * 品牌开屏特效：打开全屏视频页，结束时通知一次
 */
public class SplashBrandEffectManager {
    /**
     * One slot: a second show before the finish replaces the first listener, which is then never
     * called.
     */
    private static LGSplashBrandEffectListener listener;

    public static void init(Application application) {
        LogDevKitUtils.logSplash("splash brand effect init");
    }

    public static void show(Context context, LGSplashBrandEffectListener l) {
        listener = l;
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity,
            // such as the Application.
            context.startActivity(new Intent(context, SplashEffectBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            SplashEffectLog.error("start splash failed " + Log.getStackTraceString(e));
            // A failed start ends the splash at once, so the caller still gets onFinish.
            onSplashFinish();
        }
    }

    public static SplashVideoPlayer createPlayer(FrameLayout container) {
        return new SplashVideoPlayer(container);
    }

    /**
     * Tells the listener once; later calls do nothing.
     */
    public static void onSplashFinish() {
        LGSplashBrandEffectListener l = listener;
        // Clearing before the call means a repeat from inside onFinish finds null.
        listener = null;
        if (l != null) {
            l.onFinish();
        }
    }
}
