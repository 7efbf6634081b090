package com.velvatra.android.h5container;

/**
 * The H5 container's global switches that its web views read; nested scrolling stays on unless it is
 * turned off.
 */
public final class H5ContainerManager {
    private static final H5ContainerManager INSTANCE = new H5ContainerManager();

    private volatile boolean nestedScrollDisabled;

    private H5ContainerManager() {
    }

    public static H5ContainerManager getInstance() {
        return INSTANCE;
    }

    public boolean isNestedScrollDisabled() {
        return nestedScrollDisabled;
    }
}
