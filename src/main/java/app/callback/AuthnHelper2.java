/*
 * Holds the ct, cm and uni app IDs and keys in static fields, persists them as one JSON record,
 * and uses the ct and uni pairs to initialize the CtAuth and UniAccountHelper SDKs. initialize
 * first tries the stored record. Only when that record is empty, fails to parse or fails
 * TextValidator does it call HttpManager.fetchMenuKey, and on success it initializes both SDKs
 * with whatever the static fields hold at that moment. saveConfig writes the record under the same
 * name loadKey reads, so a saved config lets later initialize calls skip the network. The
 * singleton's initialized flag makes every later initialize call report success at once.
 */
package app.callback;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.BaseCallback;
import com.bratanix.GYResponse;
import com.g.bratanix.util.Logger;
import com.g.bratanix.util.TextValidator;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import app.device.DeviceIdManager;
import app.db2.DaoManager;
import app.storage.SecureStore;
import gy.runtime.GyRuntimeInfo;
import bratanix.http.HttpManager;

import org.json.JSONObject;

/**
 * 远端 Key 读取与 SDK 初始化。
 */
public class AuthnHelper2 {
    /**
     * The key fields are static, so they are shared process-wide. LoginTokenManager reads cmAppId
     * and cmAppKey straight from here, getting the last values written by saveConfig or
     * initialize.
     */
    public static String uniAppKey;
    public static String cmAppId;
    public static String cmAppKey;
    public static String ctAppId;
    public static String ctAppKey;
    public static String uniAppId;
    public static String extraG;
    /**
     * The extra fields are set only by saveConfig; initialize does not read them back from the
     * stored record.
     */
    public static String extraH;
    public static String extraI;
    public static String extraJ;
    private static AuthnHelper2 instance;
    private int expiresIn;
    /**
     * Set to true once keys have been loaded locally or fetched successfully. After that,
     * initialize only reports success and does no further work.
     */
    private boolean initialized;

    /**
     * The instance is created lazily under the class lock. The second null check stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static AuthnHelper2 getInstance() {
        AppMethodBeat.i(669);
        if (instance == null) {
            synchronized (AuthnHelper2.class) {
                if (instance == null) {
                    instance = new AuthnHelper2();
                }
            }
        }
        AuthnHelper2 result = instance;
        AppMethodBeat.o(669);
        return result;
    }

    /**
     * 保存登录结果到本地存储。
     */
    public void saveLoginResult(Context context, String result, String extra) {
        AppMethodBeat.i(676);
        try {
            // Record layout: a is the result, c is the extra value, b is the device ID and d is
            // expiresIn. The same string is written to both the DAO and SecureStore under
            // "eLoginResult".
            JSONObject json = new JSONObject();
            json.put("a", result);
            json.put("c", extra);
            json.put("b", DeviceIdManager.getDeviceId(GyRuntimeInfo.getAppContext()));
            json.put("d", expiresIn);
            DaoManager.getInstance().getRecordDao().store("eLoginResult", json.toString());
            SecureStore.getInstance(context).save("eLoginResult", json.toString(), "STORAGE_KEY_PLACEHOLDER");
            Logger.error("GyAuthnHelper", "save eLogin result:" + json.toString());
        } catch (Throwable error) {
            // Any failure while building or storing the record is only logged; the caller is not
            // told.
            Logger.error(error);
        }
        AppMethodBeat.o(676);
    }

    /**
     * 保存远端下发的 Key 配置。
     */
    public void saveConfig(
            String ctAppId,
            String ctAppKey,
            String cmAppId,
            String cmAppKey,
            String uniAppId,
            String uniAppKey,
            String g,
            String h,
            String i,
            String j
    ) {
        AppMethodBeat.i(677);
        try {
            // Assigning through this writes the static fields, so the new keys take effect
            // process-wide before the record is persisted.
            this.ctAppId = ctAppId;
            this.ctAppKey = ctAppKey;
            this.cmAppId = cmAppId;
            this.cmAppKey = cmAppKey;
            this.uniAppId = uniAppId;
            this.uniAppKey = uniAppKey;
            extraG = g;
            extraH = h;
            extraI = i;
            extraJ = j;
            // The letters a to j follow the parameter order. initialize reads a to f back by the
            // same letters, so the two methods must stay in step.
            JSONObject json = new JSONObject();
            json.put("a", ctAppId);
            json.put("b", ctAppKey);
            json.put("c", cmAppId);
            json.put("d", cmAppKey);
            json.put("e", uniAppId);
            json.put("f", uniAppKey);
            json.put("g", g);
            json.put("h", h);
            json.put("i", i);
            json.put("j", j);
            // This record name must match the one loadKey reads, or initialize will never find the
            // saved keys.
            DaoManager.getInstance().getRecordDao().store("elk-1.6.0.0", json.toString());
            Logger.error("GyAuthnHelper", "save eLogin key");
        } catch (Throwable error) {
            Logger.error(error);
        }
        AppMethodBeat.o(677);
    }

    /**
     * 初始化 SDK：若本地无有效 Key 则向远端拉取。
     */
    public void initialize(BaseCallback callback) {
        AppMethodBeat.i(671);
        // On a repeat call the callback gets a null response and no SDK is initialized again.
        if (initialized) {
            callback.onSuccess(null);
        } else {
            try {
                String rawKey = loadKey();
                // loadKey returns "" when no record exists and null when the DAO throws; both skip
                // straight to the remote fetch.
                if (!TextUtils.isEmpty(rawKey)) {
                    JSONObject json = new JSONObject(rawKey);
                    // getString throws if any letter is missing. The catch below then logs the
                    // error and control falls through to the remote fetch.
                    ctAppId = json.getString("a");
                    ctAppKey = json.getString("b");
                    uniAppId = json.getString("e");
                    uniAppKey = json.getString("f");
                    cmAppId = json.getString("c");
                    cmAppKey = json.getString("d");
                    // Only a record that passes validation takes the local path. A record that
                    // fails also falls through to fetchMenuKey.
                    if (TextValidator.validate(ctAppId, ctAppKey, uniAppId, uniAppKey, cmAppId, cmAppKey)) {
                        initialized = true;
                        initCtAuth(GyRuntimeInfo.getAppContext(), ctAppId, ctAppKey);
                        initUniAccount(GyRuntimeInfo.getAppContext(), uniAppId, uniAppKey);
                        callback.onSuccess(null);
                        // The trace exit call comes before the early return so the enter and exit
                        // calls stay paired.
                        AppMethodBeat.o(671);
                        return;
                    }
                }
            } catch (Throwable error) {
                Logger.error(error);
            }
            // Reached when the local path did not return. The callback reads the static fields
            // only when the fetch completes, not when this call is made.
            HttpManager.getInstance().fetchMenuKey(new BaseCallback() {
                @Override
                public void onSuccess(GYResponse response) {
                    AppMethodBeat.i(561);
                    initialized = true;
                    initCtAuth(GyRuntimeInfo.getAppContext(), ctAppId, ctAppKey);
                    initUniAccount(GyRuntimeInfo.getAppContext(), uniAppId, uniAppKey);
                    callback.onSuccess(response);
                    AppMethodBeat.o(561);
                }

                @Override
                public void onFailure(GYResponse response) {
                    // initialized stays false on failure, so the next initialize call tries the
                    // local record and the fetch again.
                    AppMethodBeat.i(563);
                    callback.onFailure(response);
                    AppMethodBeat.o(563);
                }
            });
        }
        AppMethodBeat.o(671);
    }

    private String loadKey() {
        AppMethodBeat.i(674);
        String value = null;
        try {
            value = DaoManager.getInstance().getRecordDao().getString("elk-1.6.0.0", "");
            Logger.error("GyAuthnHelper", "get eLogin key");
        } catch (Throwable error) {
            Logger.error(error);
        }
        AppMethodBeat.o(674);
        return value;
    }

    private void initCtAuth(Context context, String ctAppId, String ctAppKey) {
        AppMethodBeat.i(672);
        try {
            // The TraceLogger sends debug and info messages to Logger.info and warn messages to
            // Logger.error, all under the tag "CT" as "msg:content".
            CtAuth.getInstance().init(context, ctAppId, ctAppKey, new TraceLogger() {
                private String tag = "CT";

                @Override
                public void debug(String msg, String content) {
                    AppMethodBeat.i(459);
                    Logger.info(tag, msg + ":" + content);
                    AppMethodBeat.o(459);
                }

                @Override
                public void info(String msg, String content) {
                    AppMethodBeat.i(460);
                    Logger.info(tag, msg + ":" + content);
                    AppMethodBeat.o(460);
                }

                @Override
                public void warn(String msg, String content, Throwable throwable) {
                    AppMethodBeat.i(461);
                    Logger.error(tag, msg + ":" + content, throwable);
                    AppMethodBeat.o(461);
                }
            });
        } catch (Throwable error) {
            Logger.error(error);
        }
        AppMethodBeat.o(672);
    }

    /**
     * This method has no catch of its own, so any exception from UniAccountHelper reaches the
     * caller.
     */
    private void initUniAccount(Context context, String uniAppId, String uniAppKey) {
        AppMethodBeat.i(673);
        UniAccountHelper.getInstance().init(context, uniAppId, uniAppKey);
        UniAccountHelper.getInstance().setLogEnable(false);
        AppMethodBeat.o(673);
    }
}
