/*
 * Fixed constants for a release build: debug off, empty flavor, and the same code and name for app
 * and SDK versions.
 */
package com.velvatra.game;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvatra.game";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "10.0";
  public static final int SDK_VERSION_CODE = 10;
  public static final String SDK_VERSION_NAME = "10.0";
}
