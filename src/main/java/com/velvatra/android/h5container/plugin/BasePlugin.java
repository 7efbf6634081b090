/*
 * Gives plugins a shared base: onInitialize keeps the H5Context in a protected field for
 * subclasses, and onResult ignores activity results unless a subclass overrides it.
 */
package com.velvatra.android.h5container.plugin;

import android.content.Intent;

import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Plugin;

public abstract class BasePlugin implements H5Plugin {
    protected H5Context h5Context;

    @Override
    public void onInitialize(H5Context h5Context) {
        this.h5Context = h5Context;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

}
