/*
 * Supplies an H5ActivityDelegate through a single getConfig call.
 */
package com.velvatra.android.h5container.widget;

import com.velvatra.android.h5container.H5ActivityDelegate;

public interface H5ConfigProvider {
    H5ActivityDelegate getConfig();
}
