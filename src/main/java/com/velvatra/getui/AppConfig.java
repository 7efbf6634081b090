package com.velvatra.getui;

/**
 * Build constants for this module; DEBUG_ENABLED is false and the build type is release.
 */
public final class AppConfig {
    /**
     * Whether it is a debug version
     */
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Application Package Name
     */
    public static final String PACKAGE_NAME = "com.velvatra.getui";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

}
