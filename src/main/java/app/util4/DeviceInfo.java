/*
 * Reads package metadata and device identifiers, restarts the application, and checks whether
 * packages are installed. Methods without a Context parameter take one from
 * EnvironmentService.getInstance().getContext(). getImei and getAndroidId each keep a static pair,
 * a string plus a flag set before the platform call, so the first completed attempt is remembered
 * for the process. getImeiBySlot and getDeviceIdentifier read fresh every time. Most getters turn
 * failures into "" or 0 instead of throwing.
 */
package app.util4;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceInfo {

    public static String getVersionName() {
        AppMethodBeat.i(17774);
        try {
            // This asks PackageManager about the app's own package; any exception, including
            // NameNotFoundException, gives "".
            String versionName = EnvironmentService.getInstance().getContext().getPackageManager().getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).versionName;
            AppMethodBeat.o(17774);
            return versionName;
        } catch (Exception e) {
            AppMethodBeat.o(17774);
            return "";
        }
    }

    /**
     * cachedImei holds the value getImei last stored, and imeiCached records whether a read has
     * been attempted since the process started.
     */
    private static String cachedImei = "";
    private static boolean imeiCached = false;

    public static String getImei() {
        AppMethodBeat.i(17776);
        // On Android 10 (Q) and later, "" is returned without touching the TelephonyManager or the
        // cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppMethodBeat.o(17776);
            return "";
        }
        if (imeiCached) {
            String str = cachedImei;
            AppMethodBeat.o(17776);
            return str;
        }
        Context context = EnvironmentService.getInstance().getContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            AppMethodBeat.o(17776);
            return "";
        }
        int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        // A missing READ_PHONE_STATE permission returns "" without setting the flag, so a call
        // made after the permission is granted tries again.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            AppMethodBeat.o(17776);
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The flag is set before the call, so if getImei throws the cache stays "" and
                // later calls return "" without retrying; a null result is cached as well.
                imeiCached = true;
                String imei = cachedImei = tm.getImei();
                AppMethodBeat.o(17776);
                return imei;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(17776);
                return "";
            }
        } else {
            try {
                imeiCached = true;
                // getImei does not exist before Android 8 (O), so getDeviceId() is used here under
                // the same caching rule.
                String imei = cachedImei = tm.getDeviceId();
                AppMethodBeat.o(17776);
                return imei;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(17776);
                return "";
            }
        }
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String, String)
     * with "" as the default; any failure, such as a missing class or method or denied access,
     * also yields "".
     */
    private static String getSystemProperty(String name) {
        AppMethodBeat.i(17777);
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class, String.class);
            // The Class object is passed as the receiver, which Method.invoke ignores for a static
            // method.
            String imei = (String) method.invoke(systemProperties, name, "");
            AppMethodBeat.o(17777);
            return imei;
        } catch (Exception e) {
            AppMethodBeat.o(17777);
            return "";
        }
    }

    /**
     * Slot 0 selects the first SIM, and any other value selects the second; nothing is cached.
     * Android 10+ gives "", Android 8 to 9 call getImei(int), 5 to 7 read a property or reflect,
     * and older releases ignore the slot.
     */
    public static String getImeiBySlot(int slot) {
        AppMethodBeat.i(17779);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppMethodBeat.o(17779);
            return "";
        }
        Context context = EnvironmentService.getInstance().getContext();
        int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            AppMethodBeat.o(17779);
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            AppMethodBeat.o(17779);
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String imei = slot == 0 ? tm.getImei(0) : tm.getImei(1);
                AppMethodBeat.o(17779);
                return imei;
            } catch (Exception e) {
                AppMethodBeat.o(17779);
                return "";
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // dual-SIM IMEIs from the system property, comma separated
            String imeis = getSystemProperty("ril.gsm.imei");
            // "111,222" gives "111" for slot 0 and "222" for slot 1; a single entry, or three or
            // more, gives the first entry for every slot.
            if (!TextUtils.isEmpty(imeis)) {
                String[] seperatedImeis = imeis.split(",");
                if (seperatedImeis.length == 2) {
                    String imei = slot == 0 ? seperatedImeis[0] : seperatedImeis[1];
                    AppMethodBeat.o(17779);
                    return imei;
                } else {
                    String imei = seperatedImeis[0];
                    AppMethodBeat.o(17779);
                    return imei;
                }
            } else {
                // second slot via the hidden getDeviceId(int) through reflection
                String imei1 = tm.getDeviceId();
                String imei2 = "";
                try {
                    // getDeviceId(int) is found at runtime by reflection; a missing method, denied
                    // access or a failed invocation leaves imei2 as "", while imei1 still comes
                    // from getDeviceId().
                    imei2 = (String) tm.getClass().getMethod("getDeviceId", int.class).invoke(tm, 1);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                String imei = slot == 0 ? imei1 : imei2;
                AppMethodBeat.o(17779);
                return imei;
            }
        } else {
            try {
                // Before Android 5 the slot is ignored and the single getDeviceId() value is
                // returned.
                String imei = tm.getDeviceId();
                AppMethodBeat.o(17779);
                return imei;
            } catch (Exception e) {
                AppMethodBeat.o(17779);
                return "";
            }
        }
    }

    /**
     * The Android ID cache follows the same flag-before-read rule as the IMEI cache, so the first
     * attempt's value, or "" after an exception, is kept for the process.
     */
    private static String cachedAndroidId = "";
    private static boolean androidIdCached = false;

    public static String getAndroidId() {
        AppMethodBeat.i(17780);
        if (androidIdCached) {
            String str = cachedAndroidId;
            AppMethodBeat.o(17780);
            return str;
        }
        try {
            androidIdCached = true;
            String id = cachedAndroidId = Settings.System.getString(EnvironmentService.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            AppMethodBeat.o(17780);
            return id;
        } catch (Exception e) {
            AppMethodBeat.o(17780);
            return "";
        }
    }

    public static int getVersionCode() {
        AppMethodBeat.i(17782);
        try {
            // Any failure gives 0, which callers cannot tell apart from a real version code of 0.
            int versionCode = EnvironmentService.getInstance().getContext().getPackageManager().getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).versionCode;
            AppMethodBeat.o(17782);
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(17782);
            return 0;
        }
    }

    public static String getPackageName2() {
        AppMethodBeat.i(17783);
        try {
            String packageName = EnvironmentService.getInstance().getContext().getPackageManager().getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).packageName;
            AppMethodBeat.o(17783);
            return packageName;
        } catch (Exception e) {
            AppMethodBeat.o(17783);
            return "";
        }
    }

    /**
     * Concatenates the IMEI (below Android 10) and the Android ID, leaving out whichever is empty:
     * IMEI "A1" and ID "B2" give "A1B2", and from Android 10 only "B2".
     */
    public static String getDeviceIdentifier() {
        AppMethodBeat.i(17784);
        StringBuilder builder = new StringBuilder();
        String imei = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) EnvironmentService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                // A null TelephonyManager ends the method with "" even if an Android ID is
                // available, whereas an exception here is swallowed and only leaves imei null.
                if (tm != null) imei = tm.getDeviceId();
                else {
                    AppMethodBeat.o(17784);
                    return "";
                }
            } catch (Exception e) {
            }
        }
        String androidId = null;
        try {
            androidId = Settings.System.getString(EnvironmentService.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(imei)) builder.append(imei);
        if (!TextUtils.isEmpty(androidId)) builder.append(androidId);
        String id = builder.toString();
        AppMethodBeat.o(17784);
        return id;
    }

    /**
     * Every other process listed by getRunningAppProcesses is killed first, then an alarm launches
     * this package's launcher activity at the current time, and finally the calling process kills
     * itself. If AlarmManager is unavailable, nothing is killed or scheduled.
     */
    public static void restartApp(Context context) {
        AppMethodBeat.i(17786);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ONE_SHOT allows the pending intent to be sent only once.
        PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            AppMethodBeat.o(17786);
            return;
        }
        int currentPid = android.os.Process.myPid();
        killOtherProcesses(context, currentPid);

        // The alarm has to be set before killProcess below, because the current process runs
        // nothing after killing itself; RTC at the current time fires as soon as possible without
        // waking the device.
        am.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
        android.os.Process.killProcess(currentPid);
        AppMethodBeat.o(17786);
    }

    /**
     * Kills each listed process whose pid differs from currentPid, so the caller survives until
     * restartApp kills it.
     */
    private static void killOtherProcesses(Context context, int currentPid) {
        AppMethodBeat.i(17787);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : appProcList) {
                int pid = process.pid;
                if (pid != currentPid) {
                    android.os.Process.killProcess(pid);
                }
            }
        }
        AppMethodBeat.o(17787);
    }

    /**
     * 检测一个app是否安装
     *
     * @param context     context
     * @param packageName packageName
     * @return true 已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        AppMethodBeat.i(17788);
        final PackageManager packageManager = context.getPackageManager();
        try {
            // A non-null PackageInfo gives true; any exception, including NameNotFoundException
            // for an absent package, is printed and gives false.
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info != null) {
                AppMethodBeat.o(17788);
                return true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(17788);
        return false;
    }

    /**
     * Each of the four helpers below passes one fixed package name to isAppInstalled and returns
     * its answer unchanged.
     */
    public static boolean isAlipayInstalled(Context context) {
        AppMethodBeat.i(17790);
        boolean appInstalled = isAppInstalled(context, "com.eg.android.AlipayGphone");
        AppMethodBeat.o(17790);
        return appInstalled;
    }

    public static boolean isQqInstalled(Context context) {
        AppMethodBeat.i(17791);
        boolean appInstalled = isAppInstalled(context, "com.tencent.mobileqq");
        AppMethodBeat.o(17791);
        return appInstalled;
    }

    public static boolean isQqLiteInstalled(Context context) {
        AppMethodBeat.i(17792);
        boolean appInstalled = isAppInstalled(context, "com.tencent.qqlite");
        AppMethodBeat.o(17792);
        return appInstalled;
    }

    public static boolean isQqDownloaderInstalled(Context context) {
        AppMethodBeat.i(17794);
        boolean appInstalled = isAppInstalled(context, "com.tencent.android.qqdownloader");
        AppMethodBeat.o(17794);
        return appInstalled;
    }

}
