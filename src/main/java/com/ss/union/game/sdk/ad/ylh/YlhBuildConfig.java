/*
 * Holds fixed build constants for this ad library, marking it as a release build with debugging
 * off.
 */
package com.ss.union.game.sdk.ad.ylh;

public final class YlhBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ss.union.game.sdk.ad.ylh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2744;
  public static final String VERSION_NAME = "2.7.4.4";
}
