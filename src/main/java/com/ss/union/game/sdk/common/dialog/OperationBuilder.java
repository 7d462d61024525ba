package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Opens a page in a new {@link FragmentHostDialog} over the current top Activity.
 */
public class OperationBuilder {
    /**
     * Logged together with the host Activity and fragment names.
     */
    private static final String TAG = "OperationBuilder";

    private final BaseFragment fragment;
    private boolean cancelable;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Whether the back key may leave a page that does not consume it; false by default.
     */
    public OperationBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Runs on the main thread; with no live Activity the page is dropped and logged.
     */
    public void show() {
        // The top Activity is looked up when the posted task runs, not when show is called.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity == null || fragment == null) {
                    LogUtils.log(TAG, "show fail, top activity = " + activity + ", fragment = " + fragment);
                    return;
                }
                FragmentHostDialog host = FragmentHostDialog.newInstance(fragment, cancelable);
                // Every host is added under the same tag, the class's simple name.
                activity.getFragmentManager().beginTransaction()
                        .add(host, FragmentHostDialog.class.getSimpleName())
                        .commitAllowingStateLoss();
                LogUtils.log(TAG, "show " + fragment.getClass().getSimpleName() + " on " + activity.getClass().getSimpleName());
            }
        });
    }
}
