/*
 * Decides whether the code runs in the app's main process by comparing the process name with the
 * package name.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Process facts.
 */
public class ProcessUtils {

    /**
     * True when this process's name equals the package name.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = processName(context);
        // A name that cannot be found counts as the main process, while a null context counts as
        // not.
        return name == null || name.equals(context.getPackageName());
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the name is read directly; on older versions it is looked up by pid
            // among the running processes.
            return Application.getProcessName();
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = Process.myPid();
            // A null process list throws here and falls through to null, which the caller treats
            // as the main process.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }
}
