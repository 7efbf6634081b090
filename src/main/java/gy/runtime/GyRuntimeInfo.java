/*
 * Keeps the one-key login SDK's process-wide state in static fields and serves it through static
 * getters and setters. Tunables start as the field initializers, are overlaid by DefaultConfig in
 * the static block and again by the record store each time loadRuntime() runs. Any absent key
 * leaves the current value. Ids and the database key are cached in memory and mirrored in the
 * gy_runtime preferences, which exist only once an app context is found through LuxConfig. The
 * verify allowance and the rekey check read these fields to decide whether a request may go out.
 */
package gy.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.g.bratanix.transport.SessionKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.db2.DaoManager;
import app.deviceinfo.AppInfo2;
import app.deviceinfo.DeviceInfo;
import app.deviceinfo.DeviceInfoProvider;
import app.lux.LuxConfig;
import config.DefaultConfig;

/**
 * Runtime state of the one-key login SDK code (com.g.bratanix, bratanix.http, net.melsatia): the
 * app context, ids (gyuid, cid), tokens, hosts, switches and the throttles of verify requests. The
 * tunables start from config.DefaultConfig and are reloaded from the runtime store (RunTimeDao) by
 * loadRuntime(); gyuid, cid and the database key persist in the app's preferences.
 */
public class GyRuntimeInfo {
    private static final String PREFS = "gy_runtime";

    public static volatile String cid = "";
    private static Context appContext;
    private static String gyUid, appId = "", appKey = "", authToken = "", registerId = "", sdkVersion = "";
    private static String pushToken = "", userAgent = "", installChannel = "", configTag = "", smsTemplate = "";
    private static String businessHost, fetchKeyHost, antifraudHost, serverHost, hostIps = "", nowDate = "";
    private static SessionKey callback;
    /**
     * Only smsEnabled starts true, and the other flags in this declaration start false.
     */
    private static boolean debugEnabled, enabledFlag, pushEnabled, proxyEnabled, smsEnabled = true;
    private static boolean httpDnsEnabled, httpEncrypt, readAppList, initialized;
    /**
     * Only smsCodeVerifyCount starts at 5, and the other counters start at 0.
     */
    private static int hostRetryCount, verifyCount, verifyRequestCount, smsCodeVerifyCount = 5;
    private static int requestLimit = 1024 * 1024;
    private static long registerInterval, lastRegisterTime, lastRekeyTime, configLastTime, configInterval;
    private static long verifyBiInterval, verifyBiLastRequestTime, verifySmsInterval, verifySmsLastRequestTime;

    static {
        // This runs after the field initializers above, so any default key overrides them and
        // missing keys keep them.
        apply(DefaultConfig.getDefaults());
    }

    /**
     * Every lookup passes the field's current value as its fallback, so a map lacking a key leaves
     * that field as it is.
     */
    private static void apply(Map<String, String> m) {
        verifyCount = num(m, "sdk.gy.verify.count", verifyCount);
        verifyRequestCount = num(m, "sdk.gy.verify.request.count", verifyRequestCount);
        verifyBiInterval = num(m, "sdk.gy.verify.bi.interval", verifyBiInterval);
        verifyBiLastRequestTime = num(m, "sdk.gy.verify.bi.last.request.time", verifyBiLastRequestTime);
        verifySmsInterval = num(m, "sdk.gy.verify.sms.interval", verifySmsInterval);
        verifySmsLastRequestTime = num(m, "sdk.gy.verify.sms.last.request.time", verifySmsLastRequestTime);
        registerInterval = num(m, "sdk.gy.register.interval", registerInterval);
        lastRegisterTime = num(m, "sdk.gy.last.register.time", lastRegisterTime);
        configLastTime = num(m, "sdk.gy.config.last.time", configLastTime);
        configInterval = num(m, "sdk.gy.config.interval", configInterval);
        hostRetryCount = num(m, "sdk.gy.host.retry.count", hostRetryCount);
        smsTemplate = str(m, "sdk.gy.sms.template", smsTemplate);
        nowDate = str(m, "sdk.gy.now.date", nowDate);
        fetchKeyHost = str(m, "sdk.gy.fetch.key.host", fetchKeyHost);
        businessHost = str(m, "sdk.gy.business.host", businessHost);
        configTag = str(m, "sdk.gy.config.tag", configTag);
        hostIps = str(m, "sdk.gy.host.ip", hostIps);
        // Only the text true, in any letter case, turns a flag on, so a stored 1 or yes turns it
        // off.
        httpDnsEnabled = Boolean.parseBoolean(str(m, "sdk.gy.http.dns", String.valueOf(httpDnsEnabled)));
        httpEncrypt = Boolean.parseBoolean(str(m, "sdk.gy.http.encrypt", String.valueOf(httpEncrypt)));
        readAppList = Boolean.parseBoolean(str(m, "sdk.gy.read.app.list", String.valueOf(readAppList)));
    }

    private static String str(Map<String, String> m, String key, String def) {
        String v = m.get(key);
        return v != null ? v : def;
    }

    private static int num(Map<String, String> m, String key, int def) {
        // The long value is cast down, so a stored number beyond the int range wraps: 4294967297
        // becomes 1.
        return (int) num(m, key, (long) def);
    }

    private static long num(Map<String, String> m, String key, long def) {
        try {
            String v = m.get(key);
            // Empty or unparsable text keeps the fallback instead of throwing.
            return v == null || v.isEmpty() ? def : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Reloads the tunables from the runtime store, after the config fetcher wrote new ones. */
    public static void loadRuntime() {
        // Only keys present in the store change, and fields set through setters keep their values
        // for keys the store lacks.
        apply(DaoManager.getInstance().getRecordDao().getAll());
    }

    private static SharedPreferences prefs() {
        Context c = getAppContext();
        // This is null until an app context is available, and until then stored() yields empty
        // text and store() drops the write.
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String stored(String key) {
        SharedPreferences p = prefs();
        return p == null ? "" : p.getString(key, "");
    }

    private static void store(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putString(key, value).apply();
    }

    public static Context getAppContext() {
        // The context is picked up once LuxConfig.application is set and cached from then on, and
        // before that every call returns null.
        if (appContext == null && LuxConfig.application != null) {
            appContext = LuxConfig.application.getApplicationContext();
        }
        return appContext;
    }

    /** The device info that requests carry (collected once, see DeviceInfoProvider). */
    public static DeviceInfo getCacheStore() {
        return DeviceInfoProvider.getInstance(getAppContext());
    }

    /** The host app's info that requests carry. */
    public static AppInfo2 getDiskStore() {
        return DeviceInfoProvider.collectAppInfo(getAppContext());
    }

    public static String getGyUid() {
        // An empty in-memory uid is looked up again in preferences on each call.
        if (TextUtils.isEmpty(gyUid)) gyUid = stored("gyuid");
        return gyUid;
    }

    public static void storeGyUid(String uid) {
        // Null is stored as empty text, so clearGyUid() leaves both copies empty.
        gyUid = uid == null ? "" : uid;
        store("gyuid", gyUid);
    }

    public static void clearGyUid() {
        storeGyUid("");
    }

    public static String getCid() {
        // The cid is read lazily like the uid. setCid() alone changes memory only, so setting it
        // empty makes the next getCid() return the saved value.
        if (TextUtils.isEmpty(cid)) cid = stored("cid");
        return cid;
    }

    public static void setCid(String value) {
        cid = value == null ? "" : value;
    }

    public static void saveCid(String value) {
        setCid(value);
        store("cid", cid);
    }

    /** The 16-character AES key of the SDK's database, made once per install. */
    public static String getDbEnKey() {
        String key = stored("db_key");
        if (key.isEmpty() && prefs() != null) {
            // The key is the first 16 of the 32 hex digits of a random UUID. Nothing is made or
            // saved while no preferences exist, so a later call with a context creates it.
            key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            store("db_key", key);
        }
        return key;
    }

    /** The daily verify allowance: the count restarts each day. */
    public static boolean isVerifyRequestAllowed() {
        // The day is formatted in the device's default time zone.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // A new day restarts the count, and incrementVerifyRequestCount() must be called once per
        // request for the limit to hold.
        if (!today.equals(nowDate)) {
            nowDate = today;
            verifyRequestCount = 0;
        }
        // With verifyCount at 3, counts 0 to 2 pass and the fourth request is refused, while a
        // verifyCount of 0 refuses every request.
        return verifyRequestCount < verifyCount;
    }

    public static void incrementVerifyRequestCount() { verifyRequestCount++; }

    /** The login key is fetched again once no session key is held or it has expired. */
    public static boolean isRekeyDue() {
        // A rekey is due when no key is held, its secret is empty, or its expire time is positive
        // and already past, so an expire time of 0 or less never expires.
        return callback == null || TextUtils.isEmpty(callback.getSecretKey())
                || (callback.getExpireTime() > 0 && callback.getExpireTime() < System.currentTimeMillis());
    }

    public static String[] getHostIps() {
        // Splits on commas without trimming, so "a, b" yields "a" and " b", and empty text gives
        // an empty array.
        return TextUtils.isEmpty(hostIps) ? new String[0] : hostIps.split(",");
    }

    public static SessionKey getCallback() { return callback; }
    public static void setCallback(SessionKey key) {
        callback = key;
        // Each new session key records the time it was set, which getLastRekeyTime() reads back.
        lastRekeyTime = System.currentTimeMillis();
    }
    public static long getLastRekeyTime() { return lastRekeyTime; }
    public static String getAppId() { return appId; }
    public static String getAppKey() { return appKey; }
    public static void setAppKey(String key) { appKey = key; }
    public static String getAuthToken() { return authToken; }
    public static void setAuthToken(String token) { authToken = token; }
    public static String getRegisterId() { return registerId; }
    public static String getSdkVersion() { return sdkVersion; }
    public static void setSdkVersion(String v) { sdkVersion = v; }
    public static void setPushToken(String v) { pushToken = v; }
    public static void setUserAgent(String v) { userAgent = v; }
    public static String getInstallChannel() { return installChannel; }
    public static String getConfigTag() { return configTag; }
    /**
     * This and the later setters change memory only, and a following loadRuntime() overwrites any
     * such field whose key the store holds.
     */
    public static void setConfigTag(String v) { configTag = v; }
    public static void setConfigLastTime(long v) { configLastTime = v; }
    public static String getSmsTemplate() { return smsTemplate; }
    public static void setSmsTemplate(String v) { smsTemplate = v; }
    public static int getSmsCodeVerifyCount() { return smsCodeVerifyCount; }
    public static void setSmsCodeVerifyCount(int v) { smsCodeVerifyCount = v; }
    public static String getBusinessHost() { return businessHost; }
    public static void setBusinessHost(String v) { businessHost = v; }
    public static String getFetchKeyHost() { return fetchKeyHost; }
    public static void setFetchKeyHost(String v) { fetchKeyHost = v; }
    /**
     * While no antifraud host is set, requests go to the business host, and getServerHost() falls
     * back the same way.
     */
    public static String getAntifraudHost() { return antifraudHost != null ? antifraudHost : businessHost; }
    public static void setAntifraudHost(String v) { antifraudHost = v; }
    public static String getServerHost() { return serverHost != null ? serverHost : businessHost; }
    public static int getHostRetryCount() { return hostRetryCount; }
    public static int getRequestLimit() { return requestLimit; }
    public static long getRegisterInterval() { return registerInterval; }
    public static void setRegisterInterval(long v) { registerInterval = v; }
    public static long getLastRegisterTime() { return lastRegisterTime; }
    public static void setLastRegisterTime(long v) { lastRegisterTime = v; }
    public static int getVerifyCount() { return verifyCount; }
    public static void setVerifyCount(int v) { verifyCount = v; }
    public static long getVerifyBiInterval() { return verifyBiInterval; }
    public static void setVerifyBiInterval(long v) { verifyBiInterval = v; }
    public static long getVerifyBiLastRequestTime() { return verifyBiLastRequestTime; }
    public static void setVerifyBiLastRequestTime(long v) { verifyBiLastRequestTime = v; }
    public static long getVerifySmsInterval() { return verifySmsInterval; }
    public static void setVerifySmsInterval(long v) { verifySmsInterval = v; }
    public static long getVerifySmsLastRequestTime() { return verifySmsLastRequestTime; }
    public static void setVerifySmsLastRequestTime(long v) { verifySmsLastRequestTime = v; }
    public static boolean isDebugEnabled() { return debugEnabled; }
    public static boolean isEnabledFlag() { return enabledFlag; }
    public static void setEnabledFlag(boolean v) { enabledFlag = v; }
    public static boolean isPushEnabled() { return pushEnabled; }
    public static boolean isProxyEnabled() { return proxyEnabled; }
    public static boolean isSmsEnabled() { return smsEnabled; }
    public static boolean isHttpDnsEnabled() { return httpDnsEnabled; }
    public static void setHttpDnsEnabled(boolean v) { httpDnsEnabled = v; }
    public static boolean isHttpEncrypt() { return httpEncrypt; }
    public static void setHttpEncrypt(boolean v) { httpEncrypt = v; }
    public static boolean isReadAppList() { return readAppList; }
    public static boolean isInitialized() { return initialized; }
    public static void setInitialized(boolean v) { initialized = v; }
}
