/*
 * Fixed build constants for this ad module: a release build with debugging off, plus its library
 * package and version.
 */
package com.ss.union.game.sdk.ad.bd;

public final class BdBuildConfig {
    public static final boolean isDebug = false;
    public static final String libraryPackageName = "com.ss.union.game.sdk.ad.bd";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 2744;
    public static final String versionName = "2.7.4.4";
}
