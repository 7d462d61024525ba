package com.ss.union.game.sdk.ad.ks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ss.union.game.sdk.ad.ks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2744;
  public static final String VERSION_NAME = "2.7.4.4";
}
