package com.bx.notify;

/**
 * This class aims to store build details
 *
 */
public final class NotifyConstants {
    /**
     * Compile-time constant, so branches guarded by it are removed from release builds.
     */
    public static final boolean DEBUG = false;

    // Package name of current module
    public static final String PACKAGE_NAME = "com.bx.notify";

    // Build type
    public static final String BUILD_TYPE = "release";
}
