/*
 * Requests runtime permissions one at a time from a queue, chaining each request to the next
 * through a headless fragment. requestAndRemind starts on the main thread. requestNext polls the
 * queue, skips entries it need not ask for, shows a reminder, and adds a PermissionRequestFragment
 * whose result callback dismisses the reminder and recurses. The queue is used up as the chain
 * runs, and the final callback runs once the queue is empty.
 */
package com.ss.union.game.sdk.common.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.permission.impl.PermissionReminderImpl;
import com.ss.union.game.sdk.common.permission.in.IPermissionReminder;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.Queue;

/**
 * Runtime permission requests with a tip banner shown while the system dialog is up.
 */
public class LGPermissionService {
    private static final String TAG = "LGPermissionService";
    private static final PermissionReminderManager REMINDER_MANAGER = new PermissionReminderManager();

    public static PermissionReminderManager getPermissionReminderManager() {
        return REMINDER_MANAGER;
    }

    public static class PermissionReminderManager {

        /**
         * Requests the queued permissions one after another, each with its tip, then runs
         * callback. Permissions already granted, or below Android 6, are skipped.
         */
        public void requestAndRemind(final Activity activity, final Queue<LGPermissionEntity> queue, final Runnable callback) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    requestNext(activity, queue, callback);
                }
            });
        }

        private void requestNext(final Activity activity, final Queue<LGPermissionEntity> queue, final Runnable callback) {
            // A null queue counts as empty, so callback runs at once.
            LGPermissionEntity entity = queue == null ? null : queue.poll();
            if (entity == null) {
                if (callback != null) {
                    callback.run();
                }
                return;
            }
            // A skipped entry recurses without adding a fragment, so a null or finishing Activity
            // drains the whole queue and still runs callback. The SDK check comes first because
            // checkSelfPermission exists only from Android 6.
            if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.checkSelfPermission(entity.permission) == PackageManager.PERMISSION_GRANTED) {
                LogUtils.log(TAG, "skip request " + entity.permission);
                requestNext(activity, queue, callback);
                return;
            }
            final IPermissionReminder reminder = new PermissionReminderImpl();
            reminder.show(activity, entity);
            PermissionRequestFragment fragment = new PermissionRequestFragment();
            // Both fields are set before the fragment is added, since onCreate reads permission to
            // start the request.
            fragment.permission = entity.permission;
            fragment.onResult = new Runnable() {
                @Override
                public void run() {
                    reminder.dismiss();
                    requestNext(activity, queue, callback);
                }
            };
            // commitAllowingStateLoss lets the request start even after the Activity has saved its
            // state.
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Headless fragment that receives the result of one permission request and removes itself.
     */
    public static class PermissionRequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x4c47;
        private String permission;
        private Runnable onResult;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permission == null) {
                // Rebuilt after the Activity was recreated: the request it stood for is gone.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            LogUtils.log(TAG, "request " + permission + " granted = "
                    + (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
            // The fragment removes itself before onResult runs, so the next request adds a fresh
            // fragment. A denied permission continues the chain just as a granted one does.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (onResult != null) {
                onResult.run();
            }
        }
    }
}
