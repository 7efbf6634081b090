package com.velvatra.tg.message;

public final class MessageBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvatra.tg.message";
  public static final String BUILD_TYPE = "release";
}
