/*
 * Fixed build constants for the report module: a release build with debug turned off.
 */
package com.velvatra.sona.report;

public final class ReportBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvatra.sona.report";
  public static final String BUILD_TYPE = "release";
}
