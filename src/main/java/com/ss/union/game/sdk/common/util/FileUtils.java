/*
 * Stores the two folder names passed to init in static fields, overwriting them on each call.
 */
package com.ss.union.game.sdk.common.util;

/**
 * Holds the SDK's folder names.
 */
public class FileUtils {
    private static String sdkDir;
    private static String sysDir;

    public static void init(String sdkDirName, String sysDirName) {
        sdkDir = sdkDirName;
        sysDir = sysDirName;
    }
}
