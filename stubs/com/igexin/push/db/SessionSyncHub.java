// Stand-in for the GeTui push SDK (not served): the device facts the SDK keeps.
package com.igexin.push.db;

import android.os.Build;

final class SessionSyncHub {
    private SessionSyncHub() {
    }

    static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
