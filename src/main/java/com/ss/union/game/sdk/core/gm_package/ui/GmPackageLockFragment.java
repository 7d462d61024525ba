/*
 * Full-screen lock shown when activation cannot continue. Back presses are consumed, so the only
 * way out is the button, which ends the app. On tap it first kills each other running process that
 * the activity manager reports for the app. It then kills its own process and finally calls
 * System.exit.
 */
package com.ss.union.game.sdk.core.gm_package.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

public class GmPackageLockFragment extends BaseFragment {
    private TextView lockButton;

    public static void showLockDialog() {
        new OperationBuilder(newInstance()).show();
    }

    public static GmPackageLockFragment newInstance() {
        return new GmPackageLockFragment();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_gm_package_lock_fragment";
    }

    @Override
    protected void initView() {
        lockButton = (TextView) findViewById("gm_package_lock_btn");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back press, so the user cannot dismiss the lock.
        return true;
    }

    @Override
    protected void initListener() {
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killAppProcesses();
            }
        });
    }

    private void killAppProcesses() {
        // Failures while listing or killing other processes are ignored, so the own process is
        // still killed below.
        try {
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(procInfo.pid);
                }
            }
        } catch (Exception e) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
