/*
 * Builds the configuration objects that NimManager passes to NIMClient.init. These are the login
 * credentials for an account and an SDKOptions holding the app key, wake setting, status-bar
 * notification settings, storage root, attachment preloading and push configuration. The storage
 * root comes from the app's external cache directory, or a folder on external storage when that
 * directory cannot be used.
 */
package com.velvatra.nimlib;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import java.io.File;
import java.io.IOException;

public class NimConfigs {

    /**
     * Only the account varies; every LoginInfo built here gets the same fixed password literal,
     * which login3 in NimManager also uses.
     */
    static LoginInfo buildLoginInfo(String account) {
        AppMethodBeat.i(21040);
        LoginInfo loginInfo = new LoginInfo(account, "123456");
        AppMethodBeat.o(21040);
        return loginInfo;
    }

    /**
     * The notification entrance activity and small icon go into a StatusBarNotificationConfig,
     * which is attached to the options along with the storage path and the push settings.
     */
    static SDKOptions buildSDKOptions(Context context, String appKey,
                                      Class<? extends Activity> entrance,
                                      int smallIconResId, boolean disableAwake) {
        AppMethodBeat.i(21042);
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        options.appKey = appKey;
        options.disableAwake = disableAwake;
        config.notificationEntrance = entrance;
        config.notificationSmallIconId = smallIconResId;
        options.statusBarNotificationConfig = config;
        options.sdkStorageRootPath = getSdkStoragePath(context, "/nim");
        options.preloadAttach = true;
        options.mixPushConfig = buildMixPushConfig();
        AppMethodBeat.o(21042);
        return options;
    }

    /**
     * Fills fixed string values into the Xiaomi and Meizu fields (app id, key and certificate
     * name); Huawei only gets a certificate name.
     */
    private static MixPushConfig buildMixPushConfig() {
        AppMethodBeat.i(21044);
        MixPushConfig config = new MixPushConfig();
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        config.xmAppId = "YOUR_XIAOMI_APP_ID";
        config.xmCertificateName = "yunxinxiaomi";
        config.hwCertificateName = "yunxinhuawei";

        config.mzAppId = "YOUR_MEIZU_APP_ID";
        config.mzAppKey = "YOUR_MEIZU_APP_KEY";
        config.mzCertificateName = "yunxinmeizu";
        AppMethodBeat.o(21044);
        return config;
    }

    /**
     * The sdkDir argument is not read; the result depends only on the context.
     */
    private static String getSdkStoragePath(Context context, String sdkDir) {
        AppMethodBeat.i(21046);
        String dir = null;
        // Prefer the app's external cache dir, else fall back to a folder named after the package on external storage
        try {
            File sd = context.getExternalCacheDir();
            // On Android, getExternalCacheDir can return null when shared storage is unavailable,
            // so both null and a missing directory lead to the fallback below.
            if (sd != null && sd.exists()) {
                dir = sd.getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // isEmpty is true for null, so this covers both the null start value and a failed
        // getCanonicalPath. For example, a package com.example.app gives "<external storage
        // root>/com.example.app".
        if (TextUtils.isEmpty(dir)) {
            dir = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
        AppMethodBeat.o(21046);
        return dir;
    }
}
