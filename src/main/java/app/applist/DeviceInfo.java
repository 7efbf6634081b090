package app.applist;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.ReflectUtils;
import com.g.bratanix.util.IoUtils;
import com.g.bratanix.util.Logger;

import gy.runtime.GyRuntimeInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class DeviceInfo {

    //Known emulator device paths.
    private static String[] emulatorPaths = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
    };

    private static String getTelephonyDeviceId(Context context) {
        AppMethodBeat.i(2748);
        String deviceId = "";
        try {
            IBinder binder = ReflectUtils.getService("phone");
            Object telephonyObject = ReflectUtils.asInterface(binder, "com.android.internal.telephony.ITelephony$Stub");
            deviceId = (String) ReflectUtils.invokeMethod(telephonyObject, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = (String) ReflectUtils.invokeMethod(telephonyObject, "getDeviceId");
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }
        AppMethodBeat.o(2748);
        return deviceId;
    }

    private static String getIphoneSubInfoDeviceId(Context context) {
        AppMethodBeat.i(2750);
        String deviceId = "";

        try {
            IBinder binder = ReflectUtils.getService("iphonesubinfo");
            Object subInfoObj = ReflectUtils.asInterface(binder, "com.android.internal.telephony.IPhoneSubInfo$Stub");
            deviceId = (String) ReflectUtils.invokeMethod(subInfoObj, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = (String) ReflectUtils.invokeMethod(subInfoObj, "getDeviceId");
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

        AppMethodBeat.o(2750);
        return deviceId;
    }

    private static String getTelephonyDeviceIdViaBinder(Context context) {
        AppMethodBeat.i(2754);
        String deviceId = "";
        try {
            IBinder binderProcess = ReflectUtils.getService("phone");

            Object itelephonyProxyObj = ReflectUtils.asInterface(binderProcess, "com.android.internal.telephony.ITelephony$Stub");

            deviceId = ReflectUtils.transactRemote(binderProcess, itelephonyProxyObj, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ReflectUtils.transactRemote(binderProcess, itelephonyProxyObj, "getDeviceId");
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

        AppMethodBeat.o(2754);
        return deviceId;
    }

    private static String getSubInfoDeviceIdViaBinder(Context context) {
        AppMethodBeat.i(2756);
        String deviceId = "";
        try {
            IBinder binderProcess = ReflectUtils.getService("iphonesubinfo");

            Object iSubInfoProxyObj = ReflectUtils.asInterface(binderProcess, "com.android.internal.telephony.IPhoneSubInfo$Stub");
            deviceId = ReflectUtils.transactRemote(binderProcess, iSubInfoProxyObj, "getDeviceId", context.getPackageName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = ReflectUtils.transactRemote(binderProcess, iSubInfoProxyObj, "getDeviceId");
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

        AppMethodBeat.o(2756);
        return deviceId;
    }

    private static Object invokeSubscriptionMethod(Context context, String methodName) {
        AppMethodBeat.i(2917);
        Object result;
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            Class cls = Class.forName(subscriptionManager.getClass().getName());
            result = cls.getMethod(methodName).invoke(subscriptionManager);
            if (result != null) {
                AppMethodBeat.o(2917);
                return result;
            }
        } catch (Throwable e) {
            Logger.logWarning(e.toString());
        }
        AppMethodBeat.o(2917);
        return null;
    }

    private static Object invokeTelephonyMethodWithInt(Context context, String methodName, int subId) {
        AppMethodBeat.i(2911);
        Object result;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            Class cls = Class.forName(telephonyManager.getClass().getName());
            result = cls.getMethod(methodName, new Class[]{Integer.TYPE}).invoke(telephonyManager, new Object[]{Integer.valueOf(subId)});
            if (result != null) {
                AppMethodBeat.o(2911);
                return result;
            }
        } catch (Throwable e) {
            Logger.logWarning(e.toString());
        }
        AppMethodBeat.o(2911);
        return null;
    }

    private static int getActiveSubscriptionCount(Context context) {
        AppMethodBeat.i(2903);
        int count;
        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subscriptionManager != null) {
                count = subscriptionManager.getActiveSubscriptionInfoCount();
                AppMethodBeat.o(2903);
                return count;
            }
            AppMethodBeat.o(2903);
            return -1;
        } catch (Throwable e) {
            AppMethodBeat.o(2903);
            return -1;
        }
    }

    private static int getSimCount(Context context) {
        AppMethodBeat.i(2906);
        boolean sim1Enable = isSimReady(context, 0);
        boolean sim2Enable = isSimReady(context, 1);
        if (sim1Enable && sim2Enable) {
            AppMethodBeat.o(2906);
            return 2;
        } else if (sim1Enable || sim2Enable) {
            AppMethodBeat.o(2906);
            return 1;
        } else {
            if (((TelephonyManager) context.getSystemService("phone")).getSimState() == 5) {
                AppMethodBeat.o(2906);
                return 1;
            }
            AppMethodBeat.o(2906);
            return 0;
        }
    }

    public static boolean isSimReady(Context context, int slotIndex) {
        AppMethodBeat.i(2908);
        boolean ready = false;
        try {
            Object simState = invokeTelephonyMethodWithInt(context, "getSimState", slotIndex);
            if (simState != null && Integer.parseInt(simState.toString()) == 5) {
                ready = true;
            }
        } catch (Throwable e) {
            Logger.logWarning(e.toString());
        }
        AppMethodBeat.o(2908);
        return ready;
    }

    public static int countZeroChars(String source) {
        AppMethodBeat.i(2708);
        int count = 0;
        int length = source.length();
        for (int i = 0; i < length; i++) {
            if (source.charAt(i) == '0') {
                count++;
            }
        }
        AppMethodBeat.o(2708);
        return count;
    }

    public static String getDeviceId2(Context context) {
        AppMethodBeat.i(2688);
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (TextUtils.isEmpty(imei)
                    || imei.contains("*")
                    || (countZeroChars(imei) == imei.length())) {
                AppMethodBeat.o(2688);
                return "";
            } else {
                AppMethodBeat.o(2688);
                return imei;
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

        AppMethodBeat.o(2688);
        return "";
    }

    public static String getDeviceIdOrUuid(Context context, boolean actionUdid) {
        AppMethodBeat.i(2690);
        String deviceId = getDeviceId2(context);
        if (TextUtils.isEmpty(deviceId) && actionUdid) {
            deviceId = UUID.randomUUID().toString();
        }

        AppMethodBeat.o(2690);
        return deviceId;
    }

    public static String getSubscriberId(Context context) {
        String deviceId = "";
        AppMethodBeat.i(2692);

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getSubscriberId();
                if (!TextUtils.isEmpty(deviceId)
                        && (countZeroChars(deviceId) != deviceId.length())) {

                    AppMethodBeat.o(2692);
                    return deviceId;
                }
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

        AppMethodBeat.o(2692);
        return deviceId;
    }

    public static String getSimSerialNumber(Context context) {
        AppMethodBeat.i(2694);
        String deviceId = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getSimSerialNumber();
                if (TextUtils.isEmpty(deviceId)
                        || (countZeroChars(deviceId) == deviceId.length())) {
                    AppMethodBeat.o(2694);
                    return deviceId;
                } else {
                    AppMethodBeat.o(2694);
                    return deviceId;
                }
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

        AppMethodBeat.o(2694);
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        AppMethodBeat.i(2698);
        if (context == null) {
            AppMethodBeat.o(2698);
            return "";
        }

        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
            Logger.logError(e);
        }
        AppMethodBeat.o(2698);
        return androidId;
    }

    public static String getDeviceIdOrRandomUuid(Context context, boolean actionUUid) {
        AppMethodBeat.i(2701);
        String deviceId = getAndroidId(context);
        if (TextUtils.isEmpty(deviceId) && actionUUid) {
            deviceId = UUID.randomUUID().toString();
        }
        AppMethodBeat.o(2701);
        return deviceId;
    }

    public static String getMacAddress2(Context context) {
        AppMethodBeat.i(2705);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0"))
                        continue;
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        AppMethodBeat.o(2705);
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02x:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    AppMethodBeat.o(2705);
                    return res1.toString();
                }
                AppMethodBeat.o(2705);
                return "00:00:00:00:00:00";
            } else {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                String s = info.getMacAddress().toLowerCase();
                AppMethodBeat.o(2705);
                return s;
            }
        } catch (Throwable e) {
            Logger.logError(e);
            AppMethodBeat.o(2705);
            return "00:00:00:00:00:00";
        }
    }

    public static String getCpuAbis() {
        String abiResult = "";
        AppMethodBeat.i(2707);
        try {
            abiResult = Build.CPU_ABI + "," + Build.CPU_ABI2;
            abiResult = abiResult.replace("[", "");
            abiResult = abiResult.replace("]", "");
        } catch (Throwable e) {
            Logger.logError(e);
        }
        AppMethodBeat.o(2707);
        return abiResult;
    }

    public static String getBluetoothName(Context context) {
        AppMethodBeat.i(2710);
        String bluetoothName = "";
        try {
            if (PermissionUtils.hasPermission(GyRuntimeInfo.getAppContext(), Manifest.permission.BLUETOOTH)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                bluetoothName = adapter.getName();
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

        AppMethodBeat.o(2710);
        return bluetoothName;
    }

    public static String getAdvertisingId(Context context) {
        AppMethodBeat.i(2712);
        String advertisingId = "";
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Logger.log("cannot be called from the main thread");
                AppMethodBeat.o(2712);
                return "";
            }

            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            AdIdServiceConnection connection = new AdIdServiceConnection();

            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    AdIdBinder adIdBinder = new AdIdBinder(connection.takeBinder());
                    advertisingId = adIdBinder.getAdvertisingIdString();
                    if (!TextUtils.isEmpty(advertisingId)) {
                        AppMethodBeat.o(2712);
                        return advertisingId;
                    }
                } catch (Throwable ex) {
                    Logger.logError(ex);
                } finally {
                    context.unbindService(connection);
                }
            }

        } catch (Throwable e) {
            Logger.logError(e);
        }
        AppMethodBeat.o(2712);
        return advertisingId;
    }

    public static String getDeviceIdSlot0(Context context) {
        AppMethodBeat.i(2713);
        String deviceId = (String) invokeTelephonyMethod(0, "getDeviceId", context);
        AppMethodBeat.o(2713);
        return deviceId;
    }

    public static String getDeviceIdSlot1(Context context) {
        AppMethodBeat.i(2715);
        String deviceId = (String) invokeTelephonyMethod(1, "getDeviceId", context);
        AppMethodBeat.o(2715);
        return deviceId;
    }

    public static String getSubscriberIdForSlot(int slot, Context context) {
        AppMethodBeat.i(2717);
        String subscriberId = (String) invokeTelephonyMethod(slot, "getSubscriberId", context);
        AppMethodBeat.o(2717);
        return subscriberId;
    }

    public static String getSimSerialNumberForSlot(int slot, Context context) {
        AppMethodBeat.i(2718);
        String simSerialNumberForSlot = (String) invokeTelephonyMethod(slot, "getSimSerialNumber", context);
        AppMethodBeat.o(2718);
        return simSerialNumberForSlot;
    }

    public static Object invokeTelephonyMethod(int slotIndex, String methodName, Context context) {
        AppMethodBeat.i(2723);
        Object temp = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method method = telephonyManager.getClass().getMethod(methodName, findTelephonyMethodParams(methodName));
                if (slotIndex >= 0) {
                    temp = method.invoke(telephonyManager, slotIndex);
                }
            }
        } catch (Throwable ex) {
            Logger.logError(ex);
        }
        AppMethodBeat.o(2723);
        return temp;
    }

    public static int getSimSubscriptionId(int slot, Context context) {
        AppMethodBeat.i(2722);
        Cursor idCursor = null;
        int subId = -1;
        Uri uri = Uri.parse("content://telephony/siminfo");
        ContentResolver mContenrResolver = context.getContentResolver();
        try {
            idCursor = mContenrResolver.query(uri, new String[]{"_id", "sim_id"}, "sim_id = ?",
                    new String[]{String.valueOf(slot)}, null);
            if (idCursor != null && idCursor.moveToFirst()) {
                subId = idCursor.getInt(idCursor.getColumnIndex("_id"));
            }
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            if (idCursor != null)
                idCursor.close();
        }
        AppMethodBeat.o(2722);
        return subId;
    }

    public static Class[] findTelephonyMethodParams(String methodName) {
        AppMethodBeat.i(2725);
        Class[] params = null;

        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methodName.equals(methods[i].getName())) {
                    params = methods[i].getParameterTypes();
                    if (params.length >= 1) {
                        Logger.log("length:", params.length + "");
                        break;
                    }
                }
            }

        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }
        AppMethodBeat.o(2725);
        return params;
    }

    public static JSONObject getCpuVendorInfo() {
        AppMethodBeat.i(2767);
        JSONObject ret = new JSONObject();
        try {
            String cpuInfo = readCpuInfo();
            ret.put("containIntel", cpuInfo.contains("intel"));
            ret.put("containAmd", cpuInfo.contains("amd"));
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }
        AppMethodBeat.o(2767);
        return ret;
    }

    public static JSONObject getBluetoothInfo() {
        String macAddress = "";
        AppMethodBeat.i(2769);
        JSONObject ret = new JSONObject();
        try {
            BluetoothAdapter adapter = null;
            if (PermissionUtils.hasPermission(GyRuntimeInfo.getAppContext(), Manifest.permission.BLUETOOTH)) {
                adapter = BluetoothAdapter.getDefaultAdapter();
            } else {
                Logger.logWarning("no bt permission");
            }

            if (adapter == null) {
                ret.put("enable", false);
                ret.put("name", "");
            } else {
                ret.put("enable", true);
                String name = adapter.getName();
                ret.put("name", name);
                macAddress = adapter.getAddress();
            }
            ret.put("address", macAddress);
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }
        AppMethodBeat.o(2769);
        return ret;
    }

    public static JSONObject getSystemProperties() {
        AppMethodBeat.i(2759);
        JSONObject result = new JSONObject();
        try {
            Class<?> spCls = Class.forName("android.os.SystemProperties");
            Method getMethod = spCls.getMethod("get", String.class);
            getMethod.setAccessible(true);

            String baseBand = (String) getMethod.invoke(null, "gsm.version.baseband");
            result.put("baseband", baseBand);
            if (!TextUtils.isEmpty(baseBand) && baseBand.contains("1.0.0.0")) {
            }

            String board = (String) getMethod.invoke(null, "ro.product.board");
            result.put("board", board);
            if (!TextUtils.isEmpty(board) && !board.contains("android") && !board.contains("goldfish")) {
            }

            String platform = (String) getMethod.invoke(null, "ro.board.platform");
            result.put("platform", platform);
            if (!TextUtils.isEmpty(platform) && !platform.contains("android")) {

            }

            String fingerPrint = (String) getMethod.invoke(null, "ro.build.flavor");
            result.put("flavor", fingerPrint);
            if (!TextUtils.isEmpty(fingerPrint) && !fingerPrint.contains("vbox") && !platform.contains("sdk_gphone")) {

            }
            String cgroup = execShell("cat /proc/self/cgroup");
            result.put("cgroup", cgroup);
            if (!TextUtils.isEmpty(cgroup)) {

            }
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }
        AppMethodBeat.o(2759);
        return result;
    }

    public static String execShell(String cmd) {
        AppMethodBeat.i(2762);
        Process process = null;
        BufferedOutputStream dos = null;
        BufferedInputStream bis = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            dos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            dos.write(cmd.getBytes());
            dos.write('\n');
            dos.flush();
            dos.close();
            process.waitFor();
            String stdout = readStream(bis);
            return stdout;
        } catch (Throwable fuck) {
            Logger.logError(fuck);
        } finally {
            IoUtils.closeQuietly(dos);
            IoUtils.closeQuietly(bis);
            if (process != null) {
                process.destroy();
            }
            AppMethodBeat.o(2762);
        }

        return null;
    }

    private static String readStream(BufferedInputStream bis) {
        AppMethodBeat.i(2763);
        if (bis == null) {
            AppMethodBeat.o(2763);
            return "";
        }
        byte[] buffer = new byte[512];
        int readSize = 0;
        StringBuilder sb = new StringBuilder();
        try {
            do {
                readSize = bis.read(buffer);
                if (readSize > 0) {
                    sb.append(new String(buffer, 0, readSize));
                }
            } while (readSize >= buffer.length);
        } catch (Throwable ex) {
            Logger.logError(ex);
        }
        String ret = sb.toString();
        AppMethodBeat.o(2763);
        return ret;
    }

    public static String readCpuInfo() {
        AppMethodBeat.i(2764);
        String ret = "";
        try {
            String[] args = {
                    "/system/bin/cat",
                    "/proc/cpuinfo"
            };
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine;
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            ret = sb.toString().toLowerCase();
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        } finally {
            AppMethodBeat.o(2764);
            return ret;
        }
    }

    private static final class AdIdBinder implements IInterface {

        private IBinder binder;

        public AdIdBinder(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getAdvertisingIdString() {
            AppMethodBeat.i(2603);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);//读取信息信息
                reply.readException();
                id = reply.readString();
            } catch (Throwable e) {
                Logger.logError(e);
                id = null;
            } finally {
                reply.recycle();
                data.recycle();
            }
            AppMethodBeat.o(2603);
            return id;
        }

    }

    private static final class AdIdServiceConnection implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> idQueue;
        boolean bound;

        private AdIdServiceConnection() {
            AppMethodBeat.i(2606);
            this.bound = false;
            this.idQueue = new LinkedBlockingQueue<IBinder>(1);
            AppMethodBeat.o(2606);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppMethodBeat.i(2608);
            try {
                //把IBinder添加进队列
                this.idQueue.put(service);
            } catch (Throwable e) {
                Logger.logError(e);
            }
            AppMethodBeat.o(2608);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        public IBinder takeBinder() throws InterruptedException {
            AppMethodBeat.i(2612);
            if (this.bound) {
                IllegalStateException ex = new IllegalStateException();
                AppMethodBeat.o(2612);
                throw ex;
            } else {
                this.bound = true;
                //从队列中取出IBinder
                IBinder takeBinder = this.idQueue.take();
                AppMethodBeat.o(2612);
                return takeBinder;
            }
        }
    }

    private static boolean hasTestKeys() {
        AppMethodBeat.i(2731);
        final String tags = Build.TAGS;
        boolean res = (tags != null) && tags.contains("test-keys");
        AppMethodBeat.o(2731);
        return res;
    }

    private static boolean hasSuBinary() {
        AppMethodBeat.i(2733);
        final String[] paths = new String[]{
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };

        for (String path : paths) {
            if (new File(path).exists()) {
                AppMethodBeat.o(2733);
                return true;
            }
        }
        AppMethodBeat.o(2733);
        return false;
    }

    private static boolean hasSuViaWhich() {
        AppMethodBeat.i(2734);
        Process process = null;
        BufferedReader in = null;
        try {
            process = Runtime.getRuntime().exec(
                    new String[]{"/system/xbin/which", "su"});

            in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            return !TextUtils.isEmpty(in.readLine());
        } catch (Throwable e) {
            Logger.logError(e);
            return false;
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignore) {
                    Logger.logError(ignore);
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignore) {
                    Logger.logError(ignore);
                }
            }
            AppMethodBeat.o(2734);
        }

    }

    public static boolean isRooted() {
        AppMethodBeat.i(2729);
        boolean ret = false;
        try {
            ret = (hasTestKeys() || hasSuBinary() || hasSuViaWhich());
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }
        AppMethodBeat.o(2729);
        return ret;
    }

    public static boolean isXposedInstalled(Context context) {
        AppMethodBeat.i(2727);
        try {
            List<PackageInfo> raw = DeviceInfo.getInstalledPackages2(context, PackageManager.GET_META_DATA);
            for (PackageInfo packageInfo : raw) {
                if ("de.robv.android.xposed.installer".equals(packageInfo.packageName)) {
                    AppMethodBeat.o(2727);
                    return true;
                }
                if ("com.saurik.substrate".equals(packageInfo.packageName)) {
                    AppMethodBeat.o(2727);
                    return true;
                }
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo.enabled && appInfo.metaData != null
                        && appInfo.metaData.containsKey("xposedmodule")) {
                    AppMethodBeat.o(2727);
                    return true;
                }
            }
        } catch (Throwable t) {
            Logger.logError(t);
            AppMethodBeat.o(2727);
            return false;
        }

        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
            boolean found = true;
            if (found) {
                AppMethodBeat.o(2727);
                return found;
            }
        } catch (Throwable t) {
        }

        // Look for hook frames in the current call stack
        try {
            throw new Exception("blah");
        } catch (Exception e) {
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(
                        "de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName().equals("main")) {
                    AppMethodBeat.o(2727);
                    return true;
                }
                if (stackTraceElement.getClassName().equals(
                        "de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName().equals(
                        "handleHookedMethod")) {
                    AppMethodBeat.o(2727);
                    return true;
                }
            }

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            if (sw.toString().contains("xposed")) {
                AppMethodBeat.o(2727);
                return true;
            }
        }
        // Scan the libraries mapped into this process
        Set<String> libraries = new HashSet<String>();
        String mapName = "/proc/" + android.os.Process.myPid() + "/maps";
        BufferedReader mapReader = null;
        try {
            mapReader = new BufferedReader(new FileReader(mapName));
            String line;
            while ((line = mapReader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    libraries.add(line.substring(n + 1));
                }
            }
            for (String library : libraries) {
                if (library.contains("com.saurik.substrate")) {
                    AppMethodBeat.o(2727);
                    return true;
                }
                if (library.contains("XposedBridge.jar")) {
                    AppMethodBeat.o(2727);
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            if (mapReader != null) {
                try {
                    mapReader.close();
                } catch (Throwable ignore) {
                    Logger.logError(ignore);
                }
            }
        }
        AppMethodBeat.o(2727);
        return false;
    }

    public static String getBssid(Context context) {
        AppMethodBeat.i(2736);

        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wifiMac = info.getBSSID();//wifi mac addr
            AppMethodBeat.o(2736);
            return wifiMac;
        } catch (Throwable t) {
        }

        AppMethodBeat.o(2736);
        return "";
    }

    public static boolean isMobileDataEnabled(Context context) {
        AppMethodBeat.i(2739);
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Class cmClass = ConnectivityManager.class;
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);//开放私有权限
            boolean isOpen = (Boolean) method.invoke(cm);
            AppMethodBeat.o(2739);
            return isOpen;
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }
        AppMethodBeat.o(2739);
        return false;
    }

    public static boolean isAirplaneModeOn(Context context) {
        AppMethodBeat.i(2742);
        try {
            boolean airplaneModeOn = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            AppMethodBeat.o(2742);
            return airplaneModeOn;
        } catch (Throwable e) {
        }

        AppMethodBeat.o(2742);
        return false;
    }

    public static int getActiveNetworkType(Context context) {
        AppMethodBeat.i(2743);
        try {
            if (context != null) {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    if (activeNetInfo.isAvailable()) {
                        int netType = activeNetInfo.getType();
                        AppMethodBeat.o(2743);
                        return netType;
                    }
                }
            }
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }

        AppMethodBeat.o(2743);
        return -1;
    }

    public static String getLocalIpAddress() {
        AppMethodBeat.i(2744);
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {

                        if (inetAddress instanceof Inet4Address) {
                            String hostAddr = inetAddress.getHostAddress().toString();
                            AppMethodBeat.o(2744);
                            return hostAddr;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }
        AppMethodBeat.o(2744);
        return "";
    }

    public static String getDeviceIdLevel1(Context context) {
        AppMethodBeat.i(2746);
        if (Build.VERSION.SDK_INT >= 28) {
            String deviceId = getDeviceId2(context);
            AppMethodBeat.o(2746);
            return deviceId;
        }

        try {
            String imei = getTelephonyDeviceId(context);
            if (TextUtils.isEmpty(imei)) {
                imei = getIphoneSubInfoDeviceId(context);
            }

            if (TextUtils.isEmpty(imei)
                    || imei.contains("*")
                    || (countZeroChars(imei) == imei.length())) {
                AppMethodBeat.o(2746);
                return "";
            } else {
                AppMethodBeat.o(2746);
                return imei;
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }
        AppMethodBeat.o(2746);
        return "";
    }

    public static String getDeviceIdLevel2(Context context) {
        AppMethodBeat.i(2753);
        if (Build.VERSION.SDK_INT >= 28) {
            String deviceId = getDeviceId2(context);
            AppMethodBeat.o(2753);
            return deviceId;
        }

        try {

            String imei = getTelephonyDeviceIdViaBinder(context);
            if (TextUtils.isEmpty(imei)) {
                imei = getSubInfoDeviceIdViaBinder(context);
            }

            if (TextUtils.isEmpty(imei)
                    || imei.contains("*")
                    || (countZeroChars(imei) == imei.length())) {
                AppMethodBeat.o(2753);
                return "";
            } else {
                AppMethodBeat.o(2753);
                return imei;
            }

        } catch (Throwable e) {
            Logger.logError(e);
        }
        AppMethodBeat.o(2753);
        return "";
    }

    public static JSONObject getDeviceIdLevels(Context context) {
        AppMethodBeat.i(2772);
        JSONObject ret = new JSONObject();
        try {
            ret.put("level0", getDeviceId2(context));
            ret.put("level1", getDeviceIdLevel1(context));
            ret.put("level2", getDeviceIdLevel2(context));
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }
        AppMethodBeat.o(2772);
        return ret;
    }

    public static List<PackageInfo> getInstalledPackages2(Context context, int flag) {
        AppMethodBeat.i(2773);
        if (GyRuntimeInfo.isReadAppList()) {
            try {
                PackageManager packageManager = context.getPackageManager();
                List<PackageInfo> installPackages = packageManager.getInstalledPackages(flag);
                AppMethodBeat.o(2773);
                return installPackages;
            } catch (Throwable ignore) {
                Logger.logError(ignore);
            }
        }

        List<PackageInfo> empty = Collections.emptyList();
        AppMethodBeat.o(2773);
        return empty;
    }

    public static List<PackageInfo> getNonSystemPackages(Context context) {
        AppMethodBeat.i(2774);
        List<PackageInfo> result = new ArrayList<PackageInfo>();
        try {
            List<PackageInfo> raw = DeviceInfo.getInstalledPackages2(context, PackageManager.GET_SIGNATURES);
            for (PackageInfo item : raw) {
                if ((item.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    result.add(item);
                }
            }
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }

        AppMethodBeat.o(2774);
        return result;
    }

    public static PackageInfo getPackageInfo3(String pkgname, Context context) {
        AppMethodBeat.i(2778);
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(pkgname, 0);
            AppMethodBeat.o(2778);
            return packageInfo;
        } catch (Throwable e) {
            AppMethodBeat.o(2778);
            return null;
        }
    }

    public static List<String> getKnownNonSystemPackages(Context context) {
        AppMethodBeat.i(2776);
        List<String> result = new ArrayList<String>();
        try {
            for (String item : AppListFileUtils.getTopAppList()) {
                PackageInfo pkgInfo = getPackageInfo3(item, context);
                if (pkgInfo != null && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    result.add(pkgInfo.packageName);
                }
            }
        } catch (Throwable ignore) {
            Logger.logError(ignore);
        }
        AppMethodBeat.o(2776);
        return result;
    }

    // True when the full package list contains every known third-party app that is installed
    public static boolean hasHiddenPackages(Context context) {
        AppMethodBeat.i(2777);
        if (!GyRuntimeInfo.isReadAppList()) {
            AppMethodBeat.o(2777);
            return false;
        }

        List<PackageInfo> installPackages = getNonSystemPackages(context);
        if (installPackages.size() >= 5) {
            AppMethodBeat.o(2777);
            return true;
        }

        List<String> knownPackages = getKnownNonSystemPackages(context);
        List<String> names = new ArrayList<String>();
        for (PackageInfo item : installPackages) {
            names.add(item.packageName);
        }

        if (knownPackages.size() > names.size()) {
            AppMethodBeat.o(2777);
            return false;
        }

        for (String knownItem : knownPackages) {
            if (!names.contains(knownItem)) {
                AppMethodBeat.o(2777);
                return false;
            }
        }
        AppMethodBeat.o(2777);
        return true;
    }

    public static int getSimCountCompat(Context context) {
        AppMethodBeat.i(2780);
        int simCount;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                            PackageManager.PERMISSION_GRANTED) {
                simCount = getActiveSubscriptionCount(context);
                if (simCount == -1) {
                    simCount = getSimCount(context);
                }
            } else {
                simCount = getSimCount(context);
            }
        } catch (Exception e) {
            simCount = getSimCount(context);
        }
        AppMethodBeat.o(2780);
        return simCount;
    }

    public static String getSimOperatorForDefaultData(Context context) {
        AppMethodBeat.i(2913);
        String dOperator = null;
        Object dataSubId;
        Object dOperatorObj;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                && (dataSubId = invokeSubscriptionMethod(context, "getDefaultDataSubscriptionId")) != null
                && (dOperatorObj = invokeTelephonyMethodWithInt(context, "getSubscriberId", ((Integer) dataSubId).intValue())) != null) {
            dOperator = String.valueOf(dOperatorObj);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                dOperator = telephonyManager.getSimOperator();
            }
        }
        AppMethodBeat.o(2913);
        return dOperator;
    }

    public static boolean isNetworkConnected(Context context) {
        AppMethodBeat.i(2919);
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                AppMethodBeat.o(2919);
                return false;
            } else if (Build.VERSION.SDK_INT >= 21) {
                NetworkInfo info;
                for (Network network : connectivityManager.getAllNetworks()) {
                    info = connectivityManager.getNetworkInfo(network);
                    if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                        AppMethodBeat.o(2919);
                        return true;
                    }
                }
                AppMethodBeat.o(2919);
                return false;
            } else {
                NetworkInfo[] activeNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (activeNetworkInfo != null) {
                    for (NetworkInfo info2 : activeNetworkInfo) {
                        if (info2.getState() == NetworkInfo.State.CONNECTED) {
                            AppMethodBeat.o(2919);
                            return true;
                        }
                    }
                }
                AppMethodBeat.o(2919);
                return false;
            }
        } catch (Exception e) {
            AppMethodBeat.o(2919);
            return true;
        }
    }

    public static boolean isSimPresent(Context context) {
        AppMethodBeat.i(2921);
        try {
            int simStat = ((TelephonyManager) context.getSystemService("phone")).getSimState();
            if (simStat == 0 || simStat == 1) {
                AppMethodBeat.o(2921);
                return false;
            }
            AppMethodBeat.o(2921);
            return true;
        } catch (Throwable e) {
            Logger.logError(e);
            AppMethodBeat.o(2921);
            return false;
        }
    }

    public static boolean isMobileDataEnabledReflect(Context context) {
        AppMethodBeat.i(2924);
        boolean mobileData = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method getMobileDataEnabledMethod = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            mobileData = (Boolean) getMobileDataEnabledMethod.invoke(cm);
        } catch (Throwable t) {
            Logger.logError(t);
        }
        AppMethodBeat.o(2924);
        return mobileData;
    }

    public static String getSimSubscriberIdForDevice(Context context) {
        AppMethodBeat.i(2928);
        try {
            String cid = GyRuntimeInfo.getCacheStore().getCachedCid();
            String gyuid = GyRuntimeInfo.getCacheStore().getCachedGyUid();
            String subscriberId = getSimOperatorForDefaultData(context);

            if (TextUtils.isEmpty(subscriberId)) {
                AppMethodBeat.o(2928);
                return null;
            }

            boolean cidLocalDiff = !TextUtils.isEmpty(cid) && cid.startsWith(subscriberId);
            boolean guuidLocalDiff = !TextUtils.isEmpty(gyuid) && gyuid.startsWith(subscriberId);

            if (cidLocalDiff && guuidLocalDiff) {
                AppMethodBeat.o(2928);
                return "";
            } else {
                AppMethodBeat.o(2928);
                if (cidLocalDiff) {
                    return cid;
                }

                if (guuidLocalDiff) {
                    return gyuid;
                }

                return "";
            }
        } catch (Throwable t) {
            AppMethodBeat.o(2928);
            return "";
        }
    }
}
