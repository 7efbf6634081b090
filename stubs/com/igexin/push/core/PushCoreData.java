// Stand-in for the GeTui push SDK (not served): the core's shared state; PushManager.initialize sets it.
package com.igexin.push.core;

import android.content.Context;

public final class PushCoreData {
    public static Context context;

    private PushCoreData() {
    }
}
