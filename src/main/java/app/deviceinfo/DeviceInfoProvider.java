package app.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Collects the device info once per process (the hardware ids through app.applist.DeviceInfo) and
 * the host app's info from the package manager.
 */
public class DeviceInfoProvider {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            DeviceInfo info = new DeviceInfo();
            info.mac = app.applist.DeviceInfo.getMacAddress2(context);
            info.masterImei = app.applist.DeviceInfo.getDeviceId2(context);
            info.androidId = app.applist.DeviceInfo.getAndroidId(context);
            instance = info;
        }
        return instance;
    }

    public static AppInfo2 collectAppInfo(Context context) {
        String name = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo p = pm.getPackageInfo(name, 0);
            CharSequence label = p.applicationInfo == null ? null : p.applicationInfo.loadLabel(pm);
            return new AppInfo2(name, p.versionName, p.getLongVersionCode(), label == null ? null : label.toString());
        } catch (PackageManager.NameNotFoundException e) {
            return new AppInfo2(name, null, 0, null);
        }
    }
}
