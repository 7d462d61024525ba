/*
 * Shows the diversion pop-up and, when the icon is enabled, a floating view on the bottom activity
 * and on each later created activity that is not excluded. Readiness is found by polling: if the
 * bottom activity is missing or excluded, the check is re-posted to the main thread every second
 * until one qualifies. The exclusion list is static and matched by substring of the activity class
 * name. A single shared instance is reached through a holder class.
 */
package com.ss.union.game.sdk.core.init.step;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionToolsEventReporter;
import com.ss.union.game.sdk.core.base.diversionV2.DiversionFloatView;
import com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl;

import java.util.ArrayList;
import java.util.List;

public class DiversionV2FloatController {
    /**
     * Shared across all calls; entries are class-name fragments, added without duplicates.
     */
    private static List<String> excludedActivities = new ArrayList<>();

    private DiversionV2FloatController() {

    }

    public static DiversionV2FloatController getInstance() {
        return SingletonHolder.instance;
    }

    private static void addExcludedActivity(String name) {
        if (!excludedActivities.contains(name)) {
            excludedActivities.add(name);
        }
    }

    private static boolean isExcludedActivity(String name) {
        for (int i = 0; i < excludedActivities.size(); i++) {
            // Substring match, so an entry also excludes any class whose name contains it, such as
            // a nested class of DiversionActivity.
            if (name.contains(excludedActivities.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call re-shows the pop-up and, with the icon enabled, registers a further lifecycle
     * callback.
     */
    public void show() {
        CrossDiversionToolsImpl.getInstance().showPopUp();
        if (CrossDiversionToolsImpl.getInstance().isShowIcon()) {
            showFloatWhenReady();
        }
    }

    /**
     * Every float created also sends the entry-button-show report, including the floats made for
     * new activities.
     */
    private FloatIntent createFloatIntent(Activity activity, int x, int y) {
        //展示按钮处上报
        CrossDiversionToolsEventReporter.reportEntryButtonShow();
        return new FloatIntent(activity, DiversionFloatView.class).setX(x).setY(y);
    }

    private void showFloatWhenReady() {
        // Excluding the diversion screen keeps the float from being placed on it, both at first
        // show and for later activities.
        addExcludedActivity("com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity");

        withBottomActivity(new ActivityReadyCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                FloatViewManager.getInstance().create(createFloatIntent(activity, 0, 0));
                String showActivity = activity.getComponentName().getClassName();
                // Registered once the first float is up. From then on, each newly created,
                // non-excluded activity gets its own float at position 0,0.
                ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        if (!isExcludedActivity(activity.getComponentName().getClassName())) {
                            FloatViewManager.getInstance().create(createFloatIntent(activity, 0, 0));
                        }
                    }
                });
            }
        });

    }

    private void withBottomActivity(ActivityReadyCallback callback) {
        Activity activity = ActivityUtils.getBottomActivity();
        if (activity != null && !isExcludedActivity(activity.getComponentName().getClassName())) {
            callback.onActivityReady(activity);
            return;
        }
        // 尚无可用的 Activity 时，1 秒后重试
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Exceptions from a retry are swallowed, which also ends that chain of retries.
                try {
                    withBottomActivity(callback);
                } catch (Exception e) {
                }
            }
        }, 1000);
    }

    private interface ActivityReadyCallback {
        void onActivityReady(Activity activity);
    }

    /**
     * 静态内部类单例模式
     */
    private static class SingletonHolder {
        private static final DiversionV2FloatController instance = new DiversionV2FloatController();
    }

}
