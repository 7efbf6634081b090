package app.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;
import com.g.bratanix.util.SessionSyncHub;

import app.deviceinfo.AppInfo2;
import app.deviceinfo.DeviceInfo;
import app.deviceinfo.DeviceInfoProvider;

import app.applist.CryptoUtils;
import app.applist.DeviceIdReader;
import app.applist.FileUtils2;
import app.applist.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class DeviceIdManager {
    private static volatile DeviceIdManager instance;
    private Context context;
    private String deviceId;
    private DeviceInfo deviceInfo;
    private AppInfo2 deviceSettings;

    public DeviceIdManager(Context context) {
        AppMethodBeat.i(2386);
        initContext(context);
        AppMethodBeat.o(2386);
    }

    public static DeviceIdManager getInstance(Context context) {
        AppMethodBeat.i(2390);
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                try {
                    if (instance == null) {
                        instance = new DeviceIdManager(context);
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(2390);
                    throw th;
                }
            }
        }
        DeviceIdManager deviceIdManager = instance;
        AppMethodBeat.o(2390);
        return deviceIdManager;
    }

    private void initContext(Context context) {
        AppMethodBeat.i(2391);
        this.context = context;
        this.deviceInfo = DeviceInfoProvider.getInstance(context);
        this.deviceSettings = DeviceInfoProvider.collectAppInfo(context);
        AppMethodBeat.o(2391);
    }

    private void storeValue(String str, String str2, String str3) {
        AppMethodBeat.i(2417);
        String encrypt = CryptoUtils.encrypt(str3, str);
        if (!TextUtils.isEmpty(encrypt)) {
            writePrefs(str2, encrypt);
            writeFileConfig(str2, encrypt);
            writeMemoryCache(str2, encrypt);
        }
        AppMethodBeat.o(2417);
    }

    /** The SDK's device id (made once, then kept). */
    public static String getDeviceId(Context context) {
        return getInstance(context).loadDeviceId();
    }

    private synchronized String loadDeviceId() {
        AppMethodBeat.i(2397);
        try {
            if (isNotEmpty(this.deviceId)) {
                String str = this.deviceId;
                AppMethodBeat.o(2397);
                return str;
            }
            String deviceId2 = DeviceIdReader.getDeviceId();
            String readStoredValue = readStoredValue("GT_SETTING_DID_KEY");
            if (isNotEmpty(readStoredValue)) {
                this.deviceId = readStoredValue;
            } else if (isNotEmpty(deviceId2)) {
                this.deviceId = deviceId2;
            }
            if (!isNotEmpty(this.deviceId)) {
                this.deviceId = generateDeviceId();
            }
            if (!isNotEmpty(deviceId2)) {
                DeviceIdReader.isValid(this.deviceId);
            }
            writeConfig(this.deviceId, "GT_SETTING_DID_KEY");
            String str2 = this.deviceId;
            AppMethodBeat.o(2397);
            return str2;
        } catch (Throwable th) {
            Logger.error(th);
            AppMethodBeat.o(2397);
            return "";
        }
    }

    private String readConfig(String str, String str2) {
        String str3;
        AppMethodBeat.i(2413);
        String readMemoryCache = readMemoryCache(str);
        if (TextUtils.isEmpty(readMemoryCache) && TextUtils.isEmpty(readMemoryCache = readFileConfig(str)) && TextUtils.isEmpty(readMemoryCache = readPrefs(str))) {
            str3 = null;
        } else {
            str3 = CryptoUtils.decrypt(str2, readMemoryCache);
        }
        AppMethodBeat.o(2413);
        return str3;
    }

    private String generateDeviceId() {
        AppMethodBeat.i(2435);
        if (this.deviceInfo == null) {
            this.deviceInfo = DeviceInfoProvider.getInstance(this.context);
        }
        StringBuilder sb = new StringBuilder();
        String mac = this.deviceInfo.getMac();
        String masterImei = this.deviceInfo.getMasterImei();
        boolean isEmpty = TextUtils.isEmpty(masterImei);
        String str = masterImei;
        if (isEmpty) {
            str = app.applist.DeviceInfo.getDeviceIdOrUuid(this.context, true);
        }
        String androidId = this.deviceInfo.getAndroidId();
        sb.append(mac).append(str).append(TextUtils.isEmpty(androidId) ? app.applist.DeviceInfo.getDeviceIdOrRandomUuid(this.context, true) : androidId);
        String md5 = SessionSyncHub.md5(sb.toString());
        AppMethodBeat.o(2435);
        return md5;
    }

    private String readStoredValue(String str) {
        String str2;
        AppMethodBeat.i(2410);
        String readMemoryCache = readMemoryCache(str);
        if (TextUtils.isEmpty(readMemoryCache) && TextUtils.isEmpty(readMemoryCache = readFileConfig(str)) && TextUtils.isEmpty(readMemoryCache = readPrefs(str))) {
            str2 = null;
        } else {
            str2 = CryptoUtils.decrypt("", readMemoryCache);
        }
        AppMethodBeat.o(2410);
        return str2;
    }

    private void writeConfig(String str, String str2) {
        AppMethodBeat.i(2414);
        String encrypt = CryptoUtils.encrypt("", str);
        if (!TextUtils.isEmpty(encrypt)) {
            writePrefs(str2, encrypt);
            writeFileConfig(str2, encrypt);
            writeMemoryCache(str2, encrypt);
        }
        AppMethodBeat.o(2414);
    }

    private String readMemoryCache(String str) {
        return "";
    }

    private void writeMemoryCache(String str, String str2) {
    }

    private String readFileConfig(String str) {
        AppMethodBeat.i(2428);
        if (!StorageUtils.isStorageAvailable()) {
            AppMethodBeat.o(2428);
            return "";
        }
        String str2 = FileUtils2.readProperties(Environment.getExternalStorageDirectory() + File.separator + ".GidConfig" + File.separator + "", "UTF-8").get(str);
        AppMethodBeat.o(2428);
        return str2;
    }

    private boolean writeFileConfig(String str, String str2) {
        boolean z = false;
        AppMethodBeat.i(2423);
        try {
            if (StorageUtils.isStorageMounted()) {
                String str3 = Environment.getExternalStorageDirectory() + File.separator + ".GidConfig" + File.separator + "";
                HashMap<String, String> readProperties = FileUtils2.readProperties(str3, "UTF-8");
                readProperties.put(str, str2);
                z = FileUtils2.writeProperties(str3, readProperties);
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(2423);
        return z;
    }

    private String readPrefs(String str) {
        AppMethodBeat.i(2430);
        String string = this.context.getSharedPreferences("", 0).getString(str, "");
        AppMethodBeat.o(2430);
        return string;
    }

    private void writePrefs(String str, String str2) {
        AppMethodBeat.i(2425);
        try {
            this.context.getSharedPreferences("", 0).edit().putString(str, str2).apply();
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(2425);
    }

    private boolean isNotEmpty(String str) {
        boolean z;
        AppMethodBeat.i(2432);
        if (!TextUtils.isEmpty(str)) {
            z = true;
        } else {
            z = false;
        }
        AppMethodBeat.o(2432);
        return z;
    }

    public synchronized DeviceInfo getDeviceInfo() {
        AppMethodBeat.i(2393);
        try {
            this.deviceInfo = DeviceInfoProvider.getInstance(this.context);
        } catch (Throwable th) {
            Logger.error(th);
            this.deviceInfo = new DeviceInfo();
        }
        this.deviceInfo.setGtDid(loadDeviceId());
        DeviceInfo deviceInfo2 = this.deviceInfo;
        AppMethodBeat.o(2393);
        return deviceInfo2;
    }

    public synchronized String getValue(String str) {
        String readStoredValue;
        AppMethodBeat.i(2399);
        readStoredValue = readStoredValue(str);
        AppMethodBeat.o(2399);
        return readStoredValue;
    }

    public synchronized void saveValue(String str, String str2) {
        AppMethodBeat.i(2402);
        writeConfig(str2, str);
        AppMethodBeat.o(2402);
    }

    public synchronized void saveValueWithKey(String str, String str2, String str3) {
        AppMethodBeat.i(2406);
        storeValue(str2, str, str3);
        AppMethodBeat.o(2406);
    }

    public synchronized AppInfo2 getDeviceSettings() {
        AppInfo2 appInfo2;
        AppMethodBeat.i(2395);
        if (this.deviceSettings == null) {
            this.deviceSettings = DeviceInfoProvider.collectAppInfo(this.context);
        }
        appInfo2 = this.deviceSettings;
        AppMethodBeat.o(2395);
        return appInfo2;
    }

    public synchronized String readValue(String str, String str2) {
        String readConfig;
        AppMethodBeat.i(2404);
        readConfig = readConfig(str, str2);
        AppMethodBeat.o(2404);
        return readConfig;
    }

    public void setUserId(String str) {
        AppMethodBeat.i(2408);
        DeviceInfo info = this.deviceInfo;
        if (info != null) {
            info.setAndroidAdId(str);
        }
        AppMethodBeat.o(2408);
    }

    public void clearValue(String str) {
        AppMethodBeat.i(2420);
        writePrefs(str, "");
        writeFileConfig(str, "");
        writeMemoryCache(str, "");
        AppMethodBeat.o(2420);
    }
}
