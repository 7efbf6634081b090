/*
 * Holds compile-time constants describing a release, non-debug build and its application id.
 */
package com.bx.calmelor;

/**
 * Calmelor 构建配置类
 * 用于在运行时获取构建配置信息
 */
public final class CalmelorBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bx.calmelor";
    public static final String BUILD_TYPE = "release";
}
