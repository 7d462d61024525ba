/*
 * Reads app and device facts from the global context and from sysfs. Each failure becomes a
 * fallback value: -1, 0, an empty string, or null package info.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Facts about the app and the device.
 */
public class DeviceUtils {

    /**
     * Returns an empty string, not null, when no context is available.
     */
    public static String getAppPackageName() {
        Context context = GlobalApplicationUtils.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The highest cpuinfo_max_freq of all cores in kHz, -1 when it cannot be read.
     */
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        try {
            File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
            if (cpus == null) {
                return -1;
            }
            for (File cpu : cpus) {
                // The pattern keeps per-core entries such as cpu0 or cpu12 and skips sibling
                // folders such as cpufreq or cpuidle.
                if (!cpu.getName().matches("cpu[0-9]+")) {
                    continue;
                }
                File freq = new File(cpu, "cpufreq/cpuinfo_max_freq");
                if (!freq.canRead()) {
                    continue;
                }
                BufferedReader reader = new BufferedReader(new FileReader(freq));
                try {
                    String line = reader.readLine();
                    if (line != null) {
                        // Example: cores reading 1804800 and 2419200 give 2419200.
                        max = Math.max(max, Integer.parseInt(line.trim()));
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (Throwable t) {
            // A failure partway, such as text that will not parse, returns the highest value read
            // so far rather than -1.
            return max;
        }
        return max;
    }

    /**
     * Total memory in bytes, 0 when unknown.
     */
    public static long getTotalMemory() {
        try {
            // A null context or service throws inside the try and yields 0.
            ActivityManager am = (ActivityManager) GlobalApplicationUtils.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Throwable t) {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Empty string both when package info is missing and when the manifest sets no
        // versionName.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        // Flags 0 asks only for the basic fields; any failure, including a null context, gives
        // null.
        try {
            Context context = GlobalApplicationUtils.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable t) {
            return null;
        }
    }
}
