/*
 * Supplies the network library with app-specific settings and hooks: the debug flag, account
 * identifiers, a device id from the anti-fraud SDK, the channel, a fixed app id and a one-entry
 * log blacklist. onResponseError reacts to server error codes, posting a logout event for a set of
 * session codes and reporting signing-failure responses to the monitor together with device
 * details.
 */
package com.mt.utils;

import android.os.Build;
import android.text.TextUtils;

import com.bx.calmelor.CalmelorMonitor;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tg.baselogin.user.model.LoginOutEvent;
import com.elralix.net.exception.ApiException;
import com.elralix.net.retrofit.BaseApiConfig;
import com.velvatra.accountservice.AccountService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import app.toast.ToastUtils;
import app.util4.DeviceAbi;

public class ApiConfig implements BaseApiConfig {
    private static final String SIGN_FAIL_KEY = "MApiSignFail";
    private static final String SIGN_FAIL_KEY_PREFIX = "MApiSignFail_";
    /**
     * Filled once in the constructor; the same list object is handed out by getLogBlackList.
     */
    private List<String> logBlackList;

    public ApiConfig() {
        AppMethodBeat.i(4163);
        this.logBlackList = new ArrayList(1);
        this.logBlackList.add("http://kefu.easemob.com");
        AppMethodBeat.o(4163);
    }

    @Override
    public boolean isDebug() {
        AppMethodBeat.i(4164);
        boolean debug = EnvironmentService.getInstance().isDebug();
        AppMethodBeat.o(4164);
        return debug;
    }

    @Override
    public String getAccessToken(String str) {
        AppMethodBeat.i(4165);
        String userId = AccountService.getInstance().getUserId();
        AppMethodBeat.o(4165);
        return userId;
    }

    @Override
    public String userId() {
        AppMethodBeat.i(4166);
        String token = AccountService.getInstance().getToken();
        AppMethodBeat.o(4166);
        return token;
    }

    @Override
    public boolean openCat() {
        AppMethodBeat.i(4167);
        // Enabled only outside debug builds, the inverse of isDebug.
        boolean enabled = !isDebug();
        AppMethodBeat.o(4167);
        return enabled;
    }

    @Override
    public boolean openMock() {
        AppMethodBeat.i(4168);
        // Mock mode follows the debug service's recording flag, and mockUrl supplies its debug
        // info as the target.
        boolean isRecording = DebugService.getInstance().isRecording();
        AppMethodBeat.o(4168);
        return isRecording;
    }

    @Override
    public String mockUrl() {
        AppMethodBeat.i(4169);
        String debugInfo = DebugService.getInstance().getDebugInfo();
        AppMethodBeat.o(4169);
        return debugInfo;
    }

    @Override
    public String getUDID() {
        AppMethodBeat.i(4170);
        String deviceId = SmAntiFraud.getDeviceId();
        AppMethodBeat.o(4170);
        return deviceId;
    }

    @Override
    public String getChannel() {
        AppMethodBeat.i(4171);
        String channel = EnvironmentService.getInstance().getChannel();
        AppMethodBeat.o(4171);
        return channel;
    }

    @Override
    public int getAppId() {
        return 8;
    }

    @Override
    public void onResponseError(ApiException apiException) {
        AppMethodBeat.i(4172);
        // Null exceptions and empty codes are ignored, so neither branch below runs without a
        // code.
        if (apiException == null) {
            AppMethodBeat.o(4172);
            return;
        }
        String code = apiException.getCode();
        if (TextUtils.isEmpty(code)) {
            AppMethodBeat.o(4172);
            return;
        }
        if (!"8070".equals(code)) {
            // Any of these six codes logs the message and posts a LoginOutEvent carrying it; for
            // example code "41001" triggers a logout, while "8070" never does.
            if ("41302".equals(code) || "41319".equals(code) || "41401".equals(code) || "41001".equals(code) || "41219".equals(code) || "41320".equals(code)) {
                Logger.e("onResponseError", "responseCode=" + code + ",responseMsg=" + apiException.getMessage());
                EventBus.getDefault().post(new LoginOutEvent(apiException.getMessage()));
            }
        }
        try {
            // Runs independently of the logout check: codes 40002, 600002 and 600003, or any
            // message containing the given phrase, are reported under the key prefix plus the
            // code, e.g. "MApiSignFail_40002".
            if (TextUtils.equals(code, "40002") || TextUtils.equals(code, "600002") || TextUtils.equals(code, "600003") || (!TextUtils.isEmpty(apiException.getMessage()) && apiException.getMessage().contains("非法请求"))) {
                // The supported ABI list is added when available; otherwise the report carries
                // only the files path and build fingerprint.
                List abis = DeviceAbi.allSupportedAbis();
                if (abis != null) {
                    CalmelorMonitor.instance.logErrorWithTag("NetRequestError", SIGN_FAIL_KEY_PREFIX + code, apiException.getMessage(), "cpu:" + abis.toString() + ",path:" + EnvironmentCheckUtil.getFilesDirPath() + ",fingerprint:" + Build.FINGERPRINT);
                } else {
                    CalmelorMonitor.instance.logErrorWithTag("NetRequestError", SIGN_FAIL_KEY_PREFIX + code, apiException.getMessage(), "path:" + EnvironmentCheckUtil.getFilesDirPath() + ",fingerprint:" + Build.FINGERPRINT);
                }
            }
        } catch (Throwable ignored) {
            // reporting a signing failure must never break error handling
        }
        AppMethodBeat.o(4172);
    }

    @Override
    public List<String> getLogBlackList() {
        return this.logBlackList;
    }

    @Override
    public void showToast(String message) {
        AppMethodBeat.i(4173);
        // Empty or null messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
        AppMethodBeat.o(4173);
    }

    @Override
    public String getPackageName() {
        return null;
    }
}
