package bratanix.http;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.AccountInfo;
import com.bratanix.AuthCallback;
import com.bratanix.BaseCallback;
import com.bratanix.CallbackWrapper;
import com.bratanix.DialogAuthCallback;
import com.bratanix.GYManager;
import com.bratanix.GYResponse;
import com.bratanix.LegacyResultListener;
import com.bratanix.ResultCallback;
import com.bratanix.ResultCallbackProxy;
import com.bratanix.VerifyDialogHelper;
import com.g.bratanix.sms.SmsCodeManager;
import com.g.bratanix.transport.IpRouter;
import com.g.bratanix.transport.ResponseCallback;
import com.g.bratanix.http.HttpClient;
import com.g.bratanix.http.ResponseResult2;
import com.g.bratanix.http.TaskExecutor;
import com.g.bratanix.util.DateUtil;
import com.g.bratanix.util.Logger;
import com.g.bratanix.util.OaidUtils;
import com.g.bratanix.util.TextValidator;
import com.g.bratanix.util.SsoConfigStore;

import gy.runtime.GyRuntimeInfo;
import gy.runtime.SessionStore;

import app.db2.DaoManager;

import app.callback.LogUploader;


import app.deviceinfo.BuildInfo;
import app.device.DeviceIdManager;
import app.deviceinfo.DeviceInfo;

import payload.AccountRequest;
import payload.AuthRequest;
import payload.CommonRequest;
import payload.GyuidRequest;
import payload.LogRequest;
import payload.OperatorRequest;
import payload.RegisterRequest;
import payload.SmsCodeRequest;
import payload.SmsRequest;

import net.melsatia.ApiCallback;
import net.melsatia.CleanupCallback;
import net.melsatia.NonsenseVerifyCallback;
import net.melsatia.RegisterCallback;
import net.melsatia.SmsVerifyCallback;
import net.melsatia.TokenCallback;
import net.melsatia.VerifyCallback;
import net.melsatia.VerifyResultHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpManager {
    private static final String TAG = "BRATANIX-HttpManager";
    private static HttpManager instance;
    private static Context appContext;
    private Timer registerTimer;
    private int retryCount;
    Map<Integer, JSONArray> sensorData;
    SensorEventListener sensorListener;

    public HttpManager() {
        AppMethodBeat.i(10055);
        retryCount = 0;
        sensorData = new HashMap<>();
        sensorListener = new SensorEventListener() {
            public void onAccuracyChanged(Sensor sensor, int i) {
            }

            public void onSensorChanged(SensorEvent sensorEvent) {
                AppMethodBeat.i(7650);
                try {
                    int type = sensorEvent.sensor.getType();
                    // The map is keyed by Android sensor type. The array for a type is created
                    // lazily on the first event of that type.
                    if (HttpManager.this.sensorData.get(type) == null) {
                        HttpManager.this.sensorData.put(type, new JSONArray());
                    }
                    // Each sensor type keeps only its first 20 events. Later events are dropped
                    // until the map is rebuilt, which bounds the payload sent with registration.
                    if (HttpManager.this.sensorData.get(type).length() >= 20) {
                        AppMethodBeat.o(7650);
                        return;
                    }
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("timestamp", sensorEvent.timestamp);
                    jSONObject.put("accuracy", sensorEvent.accuracy);
                    JSONArray jSONArray = new JSONArray();
                    // Values are widened to double because JSONArray.put(float) is not available
                    // here and put(double) keeps the full float value.
                    for (float v : sensorEvent.values) {
                        jSONArray.put((double) v);
                    }
                    jSONObject.put("values", jSONArray);
                    HttpManager.this.sensorData.get(type).put(jSONObject);
                } catch (Exception e) {
                    Logger.debug(e);
                }
                AppMethodBeat.o(7650);
            }
        };
        AppMethodBeat.o(10055);
    }

    /**
     * The double-checked lookup is not volatile. appContext is taken from runtime info on first
     * creation and can be replaced later through setContext.
     */
    public static HttpManager getInstance() {
        AppMethodBeat.i(10056);
        if (instance == null) {
            synchronized (HttpManager.class) {
                try {
                    if (instance == null) {
                        instance = new HttpManager();
                        appContext = GyRuntimeInfo.getAppContext();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(10056);
                    throw th;
                }
            }
        }
        HttpManager httpManager = instance;
        AppMethodBeat.o(10056);
        return httpManager;
    }

    public void setContext(Context context) {
        AppMethodBeat.i(10057);
        try {
            appContext = context;
        } catch (Throwable th) {
            Logger.info(th.toString());
        }
        AppMethodBeat.o(10057);
    }

    private void registerWithCallback(final ResponseCallback responseCallback) {
        AppMethodBeat.i(10062);
        try {
            Logger.info(TAG, "create register");
            final SensorManager sensorManager = (SensorManager) GyRuntimeInfo.getAppContext().getSystemService("sensor");
            // Without a gyuid, a lite register is sent first, without waiting for sensors. The
            // full register with sensor data follows only after the lite one succeeds.
            if (TextUtils.isEmpty(GyRuntimeInfo.getGyUid())) {
                // Delay value 2 is SensorManager.SENSOR_DELAY_UI. The listener is unregistered
                // right after the lite request is sent, so few samples arrive on this path.
                registerSensors(sensorManager, 2);
                requestLiteRegister(new ResponseCallback() {
                    @Override
                    public void onResponseCode(int i) {
                        AppMethodBeat.i(9293);
                        ResponseCallback callback = responseCallback;
                        if (callback != null) {
                            callback.onResponseCode(i);
                        }
                        AppMethodBeat.o(9293);
                    }

                    @Override
                    public void onSuccess(String str) {
                        AppMethodBeat.i(9291);
                        ResponseCallback callback = responseCallback;
                        if (callback != null) {
                            callback.onSuccess(str);
                        }
                        // A null callback is passed, so the caller hears only the lite result, not
                        // the full register that follows.
                        HttpManager.this.registerAfterSensor(null);
                        HttpManager.this.refreshEloginKeyIfNeeded();
                        AppMethodBeat.o(9291);
                    }

                    @Override
                    public void onException(Exception exc) {
                        AppMethodBeat.i(9295);
                        ResponseCallback callback = responseCallback;
                        if (callback != null) {
                            callback.onException(exc);
                        }
                        AppMethodBeat.o(9295);
                    }
                });
                SensorManager sensorManager2 = sensorManager;
                if (sensorManager2 != null) {
                    sensorManager2.unregisterListener(this.sensorListener);
                }
            } else {
                // With an existing gyuid, the full register with sensor sampling runs directly and
                // reports to the caller.
                registerAfterSensor(responseCallback);
            }
        } catch (Exception e) {
            Logger.error((Object) e);
        }
        AppMethodBeat.o(10062);
    }

    private void registerSensors(SensorManager sensorManager, int i) {
        AppMethodBeat.i(10061);
        try {
            // Sensors are registered only when proxy or SMS is enabled. Otherwise the sensor map
            // stays empty and registration sends an empty sensor array.
            if (GyRuntimeInfo.isProxyEnabled() || GyRuntimeInfo.isSmsEnabled()) {
                Logger.info(TAG, "registerSensor");
                // Android sensor types: 3 orientation, 4 gyroscope, 9 gravity, 10 linear
                // acceleration, 1 accelerometer. Each is registered only if the device has a
                // default sensor of that type.
                if (sensorManager.getDefaultSensor(3) != null) {
                    SensorEventListener sensorEventListener = this.sensorListener;
                    sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(3), i);
                }
                if (sensorManager.getDefaultSensor(4) != null) {
                    SensorEventListener sensorEventListener2 = this.sensorListener;
                    sensorManager.registerListener(sensorEventListener2, sensorManager.getDefaultSensor(4), i);
                }
                if (sensorManager.getDefaultSensor(9) != null) {
                    SensorEventListener sensorEventListener3 = this.sensorListener;
                    sensorManager.registerListener(sensorEventListener3, sensorManager.getDefaultSensor(9), i);
                }
                if (sensorManager.getDefaultSensor(10) != null) {
                    SensorEventListener sensorEventListener4 = this.sensorListener;
                    sensorManager.registerListener(sensorEventListener4, sensorManager.getDefaultSensor(10), i);
                }
                if (sensorManager.getDefaultSensor(1) != null) {
                    SensorEventListener sensorEventListener5 = this.sensorListener;
                    sensorManager.registerListener(sensorEventListener5, sensorManager.getDefaultSensor(1), i);
                }
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
        AppMethodBeat.o(10061);
    }

    private void ensureRegistered(final BaseCallback baseCallback) {
        AppMethodBeat.i(10113);
        // With an empty gyuid, registration runs on the task executor and the continuation fires
        // from RegisterCallback. Otherwise onSuccess(null) runs synchronously on the caller's
        // thread.
        if (TextUtils.isEmpty(GyRuntimeInfo.getGyUid())) {
            Logger.info(TAG, "current gyuid is empty,need register ");
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    AppMethodBeat.i(9109);
                    HttpManager.this.requestRegister(new RegisterCallback(baseCallback));
                    AppMethodBeat.o(9109);
                }
            });
        } else {
            BaseCallback baseCallback2 = baseCallback;
            if (baseCallback2 != null) {
                // Continuations receive a null response when no registration was needed, so
                // onSuccess bodies must not read it.
                baseCallback2.onSuccess(null);
            }
        }
        AppMethodBeat.o(10113);
    }

    public void startTokenUpload(final int i, final JSONObject jSONObject, BaseCallback baseCallback) {
        AppMethodBeat.i(10088);
        final CallbackWrapper callbackWrapper = new CallbackWrapper(baseCallback);
        ensureRegistered(new ForwardingCallback(callbackWrapper) {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(10003);
                HttpManager.this.uploadLoginToken(i, jSONObject, callbackWrapper);
                AppMethodBeat.o(10003);
            }
        });
        AppMethodBeat.o(10088);
    }

    private void uploadLoginToken(final int i, final JSONObject jSONObject, final CallbackWrapper callbackWrapper) {
        AppMethodBeat.i(10089);
        IpRouter.getInstance().runOnExecutor(new Runnable() {
            public void run() {
                AppMethodBeat.i(8196);
                try {
                    OperatorRequest create = OperatorRequest.create(GyRuntimeInfo.getGyUid(), CommonRequest.create(GyRuntimeInfo.getAppId(), GyRuntimeInfo.getCid(), GyRuntimeInfo.getCacheStore(), GyRuntimeInfo.getDiskStore()), i, jSONObject, app.applist.DeviceInfo.getSimSubscriberIdForDevice(HttpManager.appContext));
                    IpRouter.getInstance().sendRequest(HttpManager.this.buildUrl("/v1/gy/ct_login/token_upload"), create.toJson().getBytes("UTF-8"), new TokenCallback(callbackWrapper));
                } catch (Throwable th) {
                    Logger.error(th);
                    CallbackWrapper wrapper = callbackWrapper;
                    if (wrapper != null) {
                        wrapper.fail(10006, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
                    }
                }
                AppMethodBeat.o(8196);
            }
        });
        AppMethodBeat.o(10089);
    }

    private String buildUrl(String str) {
        AppMethodBeat.i(10095);
        String str2 = GyRuntimeInfo.getBusinessHost() + str;
        AppMethodBeat.o(10095);
        return str2;
    }

    private String buildAltUrl(String str) {
        AppMethodBeat.i(10097);
        String str2 = GyRuntimeInfo.getAntifraudHost() + str;
        AppMethodBeat.o(10097);
        return str2;
    }

    public void checkLogin(AccountInfo accountInfo, BaseCallback baseCallback) {
        AppMethodBeat.i(10098);
        ensureRegistered(new BaseCallback() {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(10147);
                HttpManager.this.sendAuthCheck(HttpManager.this.buildAltUrl("/v1/af/check/login"), AccountRequest.create(GyRuntimeInfo.getGyUid(), accountInfo), baseCallback);
                AppMethodBeat.o(10147);
            }

            @Override
            public void onFailure(GYResponse gYResponse) {
                AppMethodBeat.i(10148);
                BaseCallback callback = baseCallback;
                if (callback != null) {
                    try {
                        callback.onFailure(gYResponse);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                AppMethodBeat.o(10148);
            }
        });
        AppMethodBeat.o(10098);
    }

    public void checkRegister(AccountInfo accountInfo, BaseCallback baseCallback) {
        AppMethodBeat.i(10102);
        ensureRegistered(new BaseCallback() {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(9432);
                HttpManager.this.sendAuthCheck(HttpManager.this.buildAltUrl("/v1/af/check/register"), AccountRequest.create(GyRuntimeInfo.getGyUid(), accountInfo), baseCallback);
                AppMethodBeat.o(9432);
            }

            @Override
            public void onFailure(GYResponse gYResponse) {
                AppMethodBeat.i(9434);
                BaseCallback callback = baseCallback;
                if (callback != null) {
                    try {
                        callback.onFailure(gYResponse);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                AppMethodBeat.o(9434);
            }
        });
        AppMethodBeat.o(10102);
    }

    @Deprecated
    public void checkLoginLegacy(AccountInfo accountInfo, final LegacyResultListener legacyResultListener) {
        AppMethodBeat.i(10100);
        checkLogin(accountInfo, new BaseCallback() {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(9638);
                LegacyResultListener listener = legacyResultListener;
                if (listener != null) {
                    listener.onSuccess(gYResponse);
                }
                AppMethodBeat.o(9638);
            }

            @Override
            public void onFailure(GYResponse gYResponse) {
                AppMethodBeat.i(9640);
                LegacyResultListener listener = legacyResultListener;
                if (listener != null) {
                    listener.onFailure(gYResponse);
                }
                AppMethodBeat.o(9640);
            }
        });
        AppMethodBeat.o(10100);
    }

    @Deprecated
    public void checkRegisterLegacy(AccountInfo accountInfo, final LegacyResultListener legacyResultListener) {
        AppMethodBeat.i(10104);
        checkRegister(accountInfo, new BaseCallback() {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(10182);
                LegacyResultListener listener = legacyResultListener;
                if (listener != null) {
                    listener.onSuccess(gYResponse);
                }
                AppMethodBeat.o(10182);
            }

            @Override
            public void onFailure(GYResponse gYResponse) {
                AppMethodBeat.i(10183);
                LegacyResultListener listener = legacyResultListener;
                if (listener != null) {
                    listener.onFailure(gYResponse);
                }
                AppMethodBeat.o(10183);
            }
        });
        AppMethodBeat.o(10104);
    }

    private void sendAuthCheck(String str, AccountRequest accountRequest, BaseCallback baseCallback) {
        AppMethodBeat.i(10106);
        // The body uses the platform default charset, unlike the token and captcha requests, which
        // use UTF-8.
        IpRouter.getInstance().sendRequest(str, accountRequest.toJson().getBytes(), new VerifyCallback(baseCallback));
        AppMethodBeat.o(10106);
    }

    public void registerDevice() {
        AppMethodBeat.i(10058);
        try {
            Logger.info(TAG, "register");
            long currentTimeMillis = System.currentTimeMillis();
            if (!TextUtils.isEmpty(GyRuntimeInfo.getGyUid())) {
                Logger.info(TAG, "start check interval:" + (currentTimeMillis - GyRuntimeInfo.getLastRegisterTime()));
                Logger.info(TAG, "default interval:" + GyRuntimeInfo.getRegisterInterval());
                // Re-registration runs only when more than the register interval has passed since
                // the last registration. The interval is in seconds, hence * 1000. For example, an
                // interval of 3600 means 3,600,000 ms. Math.abs also triggers a re-register if the
                // clock moved backwards by more than the interval.
                if (Math.abs(currentTimeMillis - GyRuntimeInfo.getLastRegisterTime()) > GyRuntimeInfo.getRegisterInterval() * 1000L) {
                    // The time is stored before the request is sent, so a failed request still
                    // waits a full interval before the next attempt from this path.
                    GyRuntimeInfo.setLastRegisterTime(currentTimeMillis);
                    registerWithCallback(new RegisterCallback());
                    uploadLogs();
                } else {
                    // Inside the interval, only a cid registration is attempted. It is
                    // rate-limited separately in registerCid.
                    registerCid();
                }
                refreshEloginKeyIfNeeded();
            } else {
                // With no gyuid yet, the periodic retry task takes over instead of a single
                // attempt.
                startRegisterTask();
            }
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
        AppMethodBeat.o(10058);
    }

    private void refreshEloginKeyIfNeeded() {
        AppMethodBeat.i(10059);
        Logger.info(TAG, "last get elogin key time:" + GyRuntimeInfo.getLastRekeyTime());
        Logger.info(TAG, "isNeedRefreshEloginKey:" + GyRuntimeInfo.isRekeyDue());
        if (GyRuntimeInfo.isRekeyDue()) {
            // The result is ignored. The refresh runs only for its side effects when runtime info
            // says the key is due.
            fetchMenuKey(new BaseCallback() {
                @Override
                public void onSuccess(GYResponse gYResponse) {
                }

                @Override
                public void onFailure(GYResponse gYResponse) {
                }
            });
        }
        AppMethodBeat.o(10059);
    }

    private void registerAfterSensor(ResponseCallback responseCallback) {
        AppMethodBeat.i(10063);
        try {
            final SensorManager sensorManager = (SensorManager) GyRuntimeInfo.getAppContext().getSystemService("sensor");
            // Delay value 3 is SensorManager.SENSOR_DELAY_NORMAL.
            registerSensors(sensorManager, 3);
            // The device id is collected only when sensors were not registered, that is, when
            // neither proxy nor SMS is enabled.
            if (!GyRuntimeInfo.isProxyEnabled() && !GyRuntimeInfo.isSmsEnabled()) {
                DeviceIdManager.getInstance(GyRuntimeInfo.getAppContext()).getDeviceInfo();
            }
            OaidUtils.fetchOaid(GyRuntimeInfo.getAppContext());
            final ResponseCallback responseCallback2 = responseCallback;
            final SensorManager sensorManager2 = sensorManager;
            // Collect sensor samples for two seconds before sending the registration
            new Timer().schedule(new TimerTask() {
                public void run() {
                    AppMethodBeat.i(10289);
                    // A new Timer is created for each call, and its thread fires once after the
                    // 2000 ms delay.
                    SensorManager sensorManager = sensorManager2;
                    if (sensorManager != null) {
                        // The listener is removed before the request is built, so the sample map
                        // does not change while requestRegister iterates it.
                        sensorManager.unregisterListener(HttpManager.this.sensorListener);
                    }
                    HttpManager.this.requestRegister(responseCallback2);
                    AppMethodBeat.o(10289);
                }
            }, 2000L);
        } catch (Exception e) {
            Logger.error((Object) e);
        }
        AppMethodBeat.o(10063);
    }

    private void requestRegister(ResponseCallback responseCallback) {
        AppMethodBeat.i(10064);
        try {
            Logger.info(TAG, "request register");
            Logger.debug("start create requestRegister info");
            SessionStore.record("10100");
            CommonRequest createWithUmc = CommonRequest.createWithUmc(GyRuntimeInfo.getAppId(), GyRuntimeInfo.getCid(), GyRuntimeInfo.getCacheStore(), GyRuntimeInfo.getDiskStore(), SsoConfigStore.getAll2(GyRuntimeInfo.getAppContext()), SsoConfigStore.isCmccSdkPresent(), null);
            JSONArray jSONArray = new JSONArray();
            // Sensor samples are read from the shared map as they stand when the timer fires; each
            // type holds at most 20 samples, and sampleArray thins all but type 1 before sending.
            for (Integer num : this.sensorData.keySet()) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", num.intValue());
                jSONObject.put("event", sampleArray(this.sensorData.get(num), num.intValue()));
                jSONArray.put(jSONObject);
            }
            createWithUmc.setSensorData(jSONArray);
            RegisterRequest create = RegisterRequest.create(GyRuntimeInfo.getGyUid(), createWithUmc, GyRuntimeInfo.getRegisterId());
            create.setOaid(OaidUtils.getOaid());
            IpRouter.getInstance().sendRequest(buildUrl("/v2/gy/register"), create.toJson().getBytes(), responseCallback);
        } catch (Exception e) {
            Logger.error((Object) e);
            // A failure while building or sending the request is reported to the callback. The
            // lite and mini variants only log it.
            if (responseCallback != null) {
                responseCallback.onException(e);
            }
        }
        AppMethodBeat.o(10064);
    }

    private void requestLiteRegister(ResponseCallback responseCallback) {
        AppMethodBeat.i(10065);
        try {
            Logger.info(TAG, "request lite register");
            SessionStore.record("10100");
            CommonRequest commonRequest = new CommonRequest();
            commonRequest.setAppid(GyRuntimeInfo.getAppId());
            commonRequest.setCid(GyRuntimeInfo.getCid());
            commonRequest.setAppInfo(GyRuntimeInfo.getDiskStore());
            // The cached device info is cloned so that clearing the heavy fields below does not
            // alter the shared cache used by full requests.
            DeviceInfo cacheStore = (DeviceInfo) GyRuntimeInfo.getCacheStore().clone();
            cacheStore.setBuildInfo((BuildInfo) null);
            cacheStore.setApps((JSONArray) null);
            cacheStore.setSystemProperties((JSONObject) null);
            cacheStore.setSensorData((JSONArray) null);
            cacheStore.setBlueToothInfo((JSONObject) null);
            cacheStore.setDeviceTag(null);
            commonRequest.setDeviceInfo(cacheStore);
            RegisterRequest create = RegisterRequest.create(GyRuntimeInfo.getGyUid(), commonRequest, GyRuntimeInfo.getRegisterId());
            IpRouter.getInstance().sendRequest(buildUrl("/v2/gy/register"), create.toJson().getBytes(), responseCallback);
        } catch (Exception e) {
            Logger.error((Object) e);
        }
        AppMethodBeat.o(10065);
    }

    public void requestMiniRegister(ResponseCallback responseCallback) {
        AppMethodBeat.i(10066);
        try {
            Logger.info(TAG, "request mini register");
            CommonRequest commonRequest = new CommonRequest();
            commonRequest.setAppid(GyRuntimeInfo.getAppId());
            commonRequest.setCid(GyRuntimeInfo.getCid());
            commonRequest.setAppInfo(GyRuntimeInfo.getDiskStore());
            // The device info serialises to an empty JSON object, so the mini register sends only
            // app id, cid and app info.
            commonRequest.setDeviceInfo(new DeviceInfo() {
                @Override
                public JSONObject toJson() {
                    AppMethodBeat.i(9265);
                    JSONObject jSONObject = new JSONObject();
                    AppMethodBeat.o(9265);
                    return jSONObject;
                }
            });
            RegisterRequest create = RegisterRequest.create(GyRuntimeInfo.getGyUid(), commonRequest, GyRuntimeInfo.getRegisterId());
            IpRouter.getInstance().sendRequest(buildUrl("/v2/gy/register"), create.toJson().getBytes(), responseCallback);
        } catch (Exception e) {
            Logger.error((Object) e);
        }
        AppMethodBeat.o(10066);
    }

    // Thins out samples to about five evenly spaced entries; sensor type 1 is kept whole
    private JSONArray sampleArray(JSONArray jSONArray, int i) {
        JSONArray jSONArray2;
        AppMethodBeat.i(10067);
        try {
            int length = jSONArray.length();
            // Nothing is thinned at 5 samples or fewer, or for sensor type 1. Null here means
            // "return the input array unchanged".
            if (length <= 5 || i == 1) {
                jSONArray2 = null;
            } else {
                // The step is length / 5. For example, 20 samples give a step of 4 and indices 0,
                // 4, 8, 12, 16, which is 5 entries. With 13 samples the step is 2, so 7 entries
                // (0, 2, ... 12) are kept, not 5.
                int i2 = length / 5;
                // A step of 1 (6 to 9 samples) would copy every entry, so the input is kept as it
                // is.
                if (i2 > 1) {
                    jSONArray2 = new JSONArray();
                    for (int i3 = 0; i3 < length; i3 += i2) {
                        jSONArray2.put(jSONArray.get(i3));
                    }
                } else {
                    jSONArray2 = null;
                }
            }
            if (jSONArray2 != null) {
                jSONArray = jSONArray2;
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
        AppMethodBeat.o(10067);
        return jSONArray;
    }

    private void startRegisterTask() {
        AppMethodBeat.i(10068);
        try {
            // A single timer is reused. Calling this again while a timer is live schedules a
            // second task on the same timer.
            if (this.registerTimer == null) {
                this.registerTimer = new Timer();
            }
            TimerTask task = new TimerTask() {
                public void run() {
                    AppMethodBeat.i(9168);
                    try {
                        Logger.debug((Object) ("reconnect:" + HttpManager.this.retryCount + "&  retry_max:5"));
                        // The task stops after 5 attempts or as soon as a gyuid exists. With a 25
                        // s period, 5 attempts span about 100 s after the first immediate run.
                        if (HttpManager.this.retryCount >= 5 || !TextUtils.isEmpty(GyRuntimeInfo.getGyUid())) {
                            if (!TextUtils.isEmpty(GyRuntimeInfo.getGyUid())) {
                                // The last-register time is set only when a gyuid was obtained, so
                                // a run that gave up after 5 attempts does not delay the next
                                // registerDevice check.
                                GyRuntimeInfo.setLastRegisterTime(System.currentTimeMillis());
                            }
                            HttpManager.this.stopRegisterTask();
                        } else {
                            HttpManager.this.registerWithCallback(new RegisterCallback());
                            // The count goes up after the call returns. registerWithCallback only
                            // starts asynchronous work, so the count tracks attempts, not
                            // completions.
                            HttpManager.this.retryCount++;
                        }
                    } catch (Exception e) {
                        Logger.info(e.getMessage());
                    }
                    AppMethodBeat.o(9168);
                }
            };
            // The first run is immediate (delay 0), then repeats every 25,000 ms on the Timer's
            // own thread until stopRegisterTask cancels it.
            this.registerTimer.schedule(task, 0L, 25000L);
            Logger.info(TAG, "start register task");
        } catch (Exception e) {
            Logger.error((Object) e);
        }
        AppMethodBeat.o(10068);
    }

    private void stopRegisterTask() {
        AppMethodBeat.i(10069);
        Timer timer = this.registerTimer;
        if (timer != null) {
            Logger.info(TAG, "stop register task");
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // start creates a fresh one.
            timer.cancel();
            this.registerTimer = null;
        }
        AppMethodBeat.o(10069);
    }

    public void verify(String str, String str2, String str3, ResultCallback resultCallback) {
        AppMethodBeat.i(10070);
        Logger.info(TAG, "verify");
        Logger.info(TAG, String.format(Locale.getDefault(), "start verify pn = %s,type = %s", str, str2));
        ResultCallbackProxy resultCallbackProxy = new ResultCallbackProxy(resultCallback);
        if (!checkPhoneValid(str, resultCallbackProxy)) {
            AppMethodBeat.o(10070);
        } else if (TextUtils.isEmpty(str2)) {
            resultCallbackProxy.fail(10004, "\u9a8c\u8bc1\u7c7b\u578b\u4e3a\u7a7a");
            AppMethodBeat.o(10070);
        } else if (str2.equals(GYManager.VerifyType.CLOUD.value()) || !TextUtils.isEmpty(str3)) {
            // Any pending register retries are stopped once verification starts. Registration
            // still happens on demand through ensureRegistered.
            stopRegisterTask();
            GyRuntimeInfo.setSdkVersion(str);
            GyRuntimeInfo.setPushToken(str2);
            GyRuntimeInfo.setUserAgent(str3);
            // When the daily verify allowance is used up, the request fails with 10011 and no
            // timestamps change.
            if (GyRuntimeInfo.isVerifyRequestAllowed()) {
                Logger.info(TAG, "enable verify");
                if (str2.equals(GYManager.VerifyType.SMS.value())) {
                    Logger.info(TAG, "sms interval = " + (System.currentTimeMillis() - GyRuntimeInfo.getVerifySmsLastRequestTime()));
                    // SMS and other types are throttled by separate timestamps and intervals, both
                    // in seconds. A request within the interval (inclusive) fails with 10010 and
                    // does not update the timestamp.
                    if (Math.abs(System.currentTimeMillis() - GyRuntimeInfo.getVerifySmsLastRequestTime()) <= GyRuntimeInfo.getVerifySmsInterval() * 1000L) {
                        resultCallbackProxy.fail(10010, "\u8bf7\u6c42\u8fc7\u5feb\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        AppMethodBeat.o(10070);
                        return;
                    }
                    // The timestamp and request count are updated before the request is made, so a
                    // later network failure still counts toward both limits.
                    GyRuntimeInfo.setVerifySmsLastRequestTime(System.currentTimeMillis());
                    GyRuntimeInfo.incrementVerifyRequestCount();
                    createVerify(str, str2, str3, resultCallbackProxy);
                    AppMethodBeat.o(10070);
                    return;
                }
                Logger.info(TAG, "bi interval = " + (System.currentTimeMillis() - GyRuntimeInfo.getVerifyBiLastRequestTime()));
                if (Math.abs(System.currentTimeMillis() - GyRuntimeInfo.getVerifyBiLastRequestTime()) <= GyRuntimeInfo.getVerifyBiInterval() * 1000L) {
                    resultCallbackProxy.fail(10010, "\u8bf7\u6c42\u8fc7\u5feb\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    AppMethodBeat.o(10070);
                    return;
                }
                GyRuntimeInfo.setVerifyBiLastRequestTime(System.currentTimeMillis());
                GyRuntimeInfo.incrementVerifyRequestCount();
                createVerify(str, str2, str3, resultCallbackProxy);
                AppMethodBeat.o(10070);
                return;
            }
            Logger.info(TAG, String.format(Locale.getDefault(), "start verify pn = %s,type = %s", str, str2));
            resultCallbackProxy.fail(10011, "\u4eca\u65e5\u9a8c\u8bc1\u6b21\u6570\u8d85\u9650");
            AppMethodBeat.o(10070);
        } else {
            resultCallbackProxy.fail(10009, "\u77ed\u4fe1\u7c7b\u578b\u4e3a\u7a7a");
            AppMethodBeat.o(10070);
        }
    }

    private void createVerify(final String str, final String str2, final String str3, final ResultCallbackProxy resultCallbackProxy) {
        AppMethodBeat.i(10071);
        Logger.info(TAG, "create verify");
        ensureRegistered(new ForwardingCallback(resultCallbackProxy) {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(9997);
                HttpManager.this.createVerifyAsync(str, str2, str3, resultCallbackProxy);
                AppMethodBeat.o(9997);
            }
        });
        AppMethodBeat.o(10071);
    }

    private void createVerifyAsync(final String str, final String str2, final String str3, final ResultCallbackProxy resultCallbackProxy) {
        AppMethodBeat.i(10072);
        IpRouter.getInstance().runOnExecutor(new Runnable() {
            public void run() {
                AppMethodBeat.i(9360);
                try {
                    HttpManager.this.postVerify(str, str2, str3, "0", resultCallbackProxy);
                } catch (Throwable th) {
                    Logger.error(th);
                    ResultCallbackProxy proxy = resultCallbackProxy;
                    if (proxy != null) {
                        proxy.fail(10006, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
                    }
                }
                AppMethodBeat.o(9360);
            }
        });
        AppMethodBeat.o(10072);
    }

    public void postVerify(String str, String str2, String str3, String str4, ResultCallbackProxy resultCallbackProxy) {
        AppMethodBeat.i(10073);
        SessionStore.record("10200");
        CommonRequest create = CommonRequest.create(GyRuntimeInfo.getAppId(), GyRuntimeInfo.getCid(), GyRuntimeInfo.getCacheStore(), GyRuntimeInfo.getDiskStore());
        boolean hasUmc = SsoConfigStore.isCmccSdkPresent();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("subType", str4);
            jSONObject.put("hasUMC", hasUmc);
            // A missing or unreadable UMC phone number is caught here and logged, and the request
            // is still sent without the remaining UMC fields.
            jSONObject.put("umcPN", TextValidator.encrypt(SsoConfigStore.getSecurityPhone(GyRuntimeInfo.getAppContext()).replaceAll("\\D", "")));
            jSONObject.put("umcIMSI", SsoConfigStore.getPreImsi(GyRuntimeInfo.getAppContext()));
        } catch (Exception e) {
            Logger.info(TAG, e.toString());
        }
        SmsRequest create2 = SmsRequest.create(str2, str, create, "0086", GyRuntimeInfo.getGyUid(), str3, jSONObject);
        // For non-cloud types the SMS listeners are attached and the stored auth token is cleared,
        // so an older code is not reused by autoSmsVerify.
        if (!str2.equals(GYManager.VerifyType.CLOUD.value())) {
            SmsCodeManager.getInstance(appContext);
            SmsCodeManager.setListener(resultCallbackProxy);
            GyRuntimeInfo.setAuthToken("");
        }
        Logger.info(TAG, "start create postVerify body");
        IpRouter.getInstance().sendRequest(buildUrl("/v2/gy/verify"), create2.toJson().getBytes(), new VerifyResultHandler(resultCallbackProxy));
        AppMethodBeat.o(10073);
    }

    private boolean checkPhoneValid(String str, CallbackWrapper callbackWrapper) {
        AppMethodBeat.i(10074);
        // All phone-based entry points fail with 10002 while the debug flag is off, before the
        // number is checked.
        if (!GyRuntimeInfo.isDebugEnabled()) {
            if (callbackWrapper != null) {
                callbackWrapper.fail(10002, "\u672a\u521d\u59cb\u5316");
            }
            AppMethodBeat.o(10074);
            return false;
        } else if (!TextUtils.isEmpty(str) && str.length() == 32) {
            AppMethodBeat.o(10074);
            return true;
        } else {
            if (callbackWrapper != null) {
                callbackWrapper.fail(10003, "\u624b\u673a\u53f7\u6709\u8bef");
            }
            AppMethodBeat.o(10074);
            return false;
        }
    }

    public void smsVerify(String str, String str2, BaseCallback baseCallback) {
        AppMethodBeat.i(10075);
        Logger.info(TAG, String.format(Locale.getDefault(), "sms verify pn = %s", str));
        CallbackWrapper callbackWrapper = new CallbackWrapper(baseCallback);
        if (!checkPhoneValid(str, callbackWrapper)) {
            AppMethodBeat.o(10075);
        } else if (TextUtils.isEmpty(str2)) {
            callbackWrapper.fail(10005, "\u9a8c\u8bc1\u7801\u4e3a\u7a7a");
            AppMethodBeat.o(10075);
        } else {
            String authToken = GyRuntimeInfo.getAuthToken();
            // Sub-type is "0" when the given code matches the stored auth token, else "1".
            // autoSmsVerify uses "2".
            createSmsVerify(str, str2, (TextUtils.isEmpty(authToken) || !authToken.equals(str2)) ? "1" : "0", callbackWrapper);
            AppMethodBeat.o(10075);
        }
    }

    public void autoSmsVerify() {
        AppMethodBeat.i(10076);
        // Auto verification needs a gyuid, stored number and stored token. Otherwise it only logs,
        // with the token masked.
        if (TextUtils.isEmpty(GyRuntimeInfo.getGyUid()) || TextUtils.isEmpty(GyRuntimeInfo.getSdkVersion()) || TextUtils.isEmpty(GyRuntimeInfo.getAuthToken())) {
            Logger.debug((Object) ("GYRuntimeInfo.getPn()-->" + GyRuntimeInfo.getSdkVersion()));
            Logger.debug((Object) ("GYRuntimeInfo.getSmsCodeFromBroadcast()-->" + (TextUtils.isEmpty(GyRuntimeInfo.getAuthToken()) ? "" : "***")));
        } else {
            // No callback is passed, so the result of the automatic verification reaches no
            // caller.
            createSmsVerify(GyRuntimeInfo.getSdkVersion(), GyRuntimeInfo.getAuthToken(), "2", null);
        }
        AppMethodBeat.o(10076);
    }

    private void createSmsVerify(final String str, final String str2, final String str3, CallbackWrapper callbackWrapper) {
        AppMethodBeat.i(10077);
        Logger.info(TAG, "create sms verify");
        final CallbackWrapper callbackWrapper2 = callbackWrapper;
        ensureRegistered(new ForwardingCallback(callbackWrapper) {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(10020);
                HttpManager.this.postSmsVerify(str, str2, str3, callbackWrapper2);
                AppMethodBeat.o(10020);
            }
        });
        AppMethodBeat.o(10077);
    }

    private void postSmsVerify(final String str, final String str2, final String str3, CallbackWrapper callbackWrapper) {
        AppMethodBeat.i(10078);
        final CallbackWrapper callbackWrapper2 = callbackWrapper;
        IpRouter.getInstance().runOnExecutor(new Runnable() {
            public void run() {
                AppMethodBeat.i(10251);
                // Any pending SMS code state is reset before sending, so a code arriving
                // afterwards belongs to this request.
                SmsCodeManager.reset();
                SmsCodeRequest create = SmsCodeRequest.create(str2, str3, GyRuntimeInfo.getGyUid(), str, CommonRequest.create(GyRuntimeInfo.getAppId(), GyRuntimeInfo.getCid(), GyRuntimeInfo.getCacheStore(), GyRuntimeInfo.getDiskStore()));
                IpRouter.getInstance().sendRequest(HttpManager.this.buildUrl("/v2/gy/sms_verify"), create.toJson().getBytes(), new SmsVerifyCallback(str3, callbackWrapper2));
                AppMethodBeat.o(10251);
            }
        });
        AppMethodBeat.o(10078);
    }

    public void verifyWithPage(String str, String str2, String str3, Activity activity, boolean z, AuthCallback authCallback) {
        AppMethodBeat.i(10079);
        VerifyDialogHelper verifyDialogHelper = new VerifyDialogHelper();
        DialogAuthCallback dialogAuthCallback = new DialogAuthCallback(authCallback, z, verifyDialogHelper);
        if (!checkPhoneValid(str, dialogAuthCallback)) {
            AppMethodBeat.o(10079);
            return;
        }
        GyRuntimeInfo.setAppKey(str3);
        createNonVerify(str, str2, str3, activity, z, dialogAuthCallback);
        AppMethodBeat.o(10079);
    }

    private void createNonVerify(final String str, final String str2, final String str3, final Activity activity, boolean z, final DialogAuthCallback dialogAuthCallback) {
        AppMethodBeat.i(10080);
        Logger.info(TAG, "create non verify");
        // The loading dialog is shown before registration starts, so it covers the whole wait.
        if (z) {
            dialogAuthCallback.getHelper().showLoading(activity);
        }
        ensureRegistered(new ForwardingCallback(dialogAuthCallback) {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(9693);
                HttpManager.this.checkNonsenseCaptcha(str, str2, str3, activity, dialogAuthCallback);
                AppMethodBeat.o(9693);
            }
        });
        AppMethodBeat.o(10080);
    }

    public void startPicVerify(Activity activity, String str, boolean z, AuthCallback authCallback) {
        AppMethodBeat.i(10084);
        GyRuntimeInfo.setAppKey(str);
        Logger.info(TAG, "create pic verify");
        final VerifyDialogHelper verifyDialogHelper = new VerifyDialogHelper();
        final DialogAuthCallback dialogAuthCallback = new DialogAuthCallback(authCallback, z, verifyDialogHelper);
        if (z) {
            verifyDialogHelper.showLoading(activity);
        }
        final Activity activity2 = activity;
        ensureRegistered(new ForwardingCallback(dialogAuthCallback) {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(8967);
                // ensureRegistered may call back on a worker thread, so the dialog is shown on the
                // activity's UI thread.
                activity2.runOnUiThread(new Runnable() {
                    public void run() {
                        AppMethodBeat.i(10018);
                        verifyDialogHelper.showVerify(activity2, dialogAuthCallback);
                        AppMethodBeat.o(10018);
                    }
                });
                AppMethodBeat.o(8967);
            }
        });
        AppMethodBeat.o(10084);
    }

    private void checkNonsenseCaptcha(final String str, final String str2, final String str3, final Activity activity, final DialogAuthCallback dialogAuthCallback) {
        AppMethodBeat.i(10082);
        SessionStore.record("10200");
        IpRouter.getInstance().runOnExecutor(new Runnable() {
            public void run() {
                AppMethodBeat.i(10214);
                try {
                    AuthRequest create = AuthRequest.create(str, str2, str3, "", "", GyRuntimeInfo.getGyUid(), CommonRequest.create(GyRuntimeInfo.getAppId(), GyRuntimeInfo.getCid(), GyRuntimeInfo.getCacheStore(), GyRuntimeInfo.getDiskStore()));
                    Logger.info(HttpManager.TAG, "start create postNonsenseVerify body");
                    IpRouter.getInstance().sendRequest(HttpManager.this.buildUrl("/v2/gy/non_sense_captcha/check"), create.toJson().getBytes("UTF-8"), new NonsenseVerifyCallback(activity, dialogAuthCallback));
                } catch (Exception e) {
                    Logger.info(HttpManager.TAG, e.toString());
                    dialogAuthCallback.fail(10006, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
                }
                AppMethodBeat.o(10214);
            }
        });
        AppMethodBeat.o(10082);
    }

    public void fetchMenuKey(BaseCallback baseCallback) {
        AppMethodBeat.i(10086);
        final CallbackWrapper callbackWrapper = new CallbackWrapper(baseCallback);
        ensureRegistered(new ForwardingCallback(callbackWrapper) {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(9490);
                IpRouter.getInstance().runOnExecutor(new Runnable() {
                    public void run() {
                        AppMethodBeat.i(9565);
                        try {
                            GyuidRequest create = GyuidRequest.create(GyRuntimeInfo.getGyUid(), CommonRequest.create(GyRuntimeInfo.getAppId(), GyRuntimeInfo.getCid(), GyRuntimeInfo.getCacheStore(), GyRuntimeInfo.getDiskStore()));
                            IpRouter.getInstance().sendRequest(HttpManager.this.buildUrl("/v1/gy/ct_login/get_menukey"), create.toJson().getBytes("UTF-8"), new ApiCallback(callbackWrapper));
                        } catch (Throwable th) {
                            Logger.error(th);
                            callbackWrapper.fail(10006, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
                        }
                        AppMethodBeat.o(9565);
                    }
                });
                AppMethodBeat.o(9490);
            }
        });
        AppMethodBeat.o(10086);
    }

    public void uploadLog(final String str, final BaseCallback baseCallback) {
        AppMethodBeat.i(10091);
        try {
            IpRouter.getInstance().runOnExecutor(new Runnable() {
                public void run() {
                    AppMethodBeat.i(9987);
                    try {
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("X-TP", "1");
                        hashMap.put("X-IS-HTTPS", "true");
                        ResponseResult2 post = HttpClient.getInstance().post("https://lc.getui.com/gylogcenter/json/gyps/v1/type2", str.getBytes(), hashMap, null, "application/json");
                        int code = post.getCode();
                        // Success needs both HTTP 200 and errcode "success". Any other status, a
                        // missing errcode or a parse error reports onFailure(null).
                        if (post.getCode() == 200) {
                            String body = new String(post.getBody());
                            JSONObject jSONObject = new JSONObject(body);
                            Logger.info(HttpManager.TAG, "upload log result<<<<<<<<<<<<<<<<:code:" + code + " msg:" + body);
                            if ("success".equals(jSONObject.getString("errcode"))) {
                                BaseCallback callback = baseCallback;
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                                AppMethodBeat.o(9987);
                                return;
                            }
                        }
                        Logger.info(HttpManager.TAG, "upload log result<<<<<<<<<<<<<<<<:code:" + code);
                        BaseCallback baseCallback2 = baseCallback;
                        if (baseCallback2 != null) {
                            baseCallback2.onFailure(null);
                        }
                    } catch (Throwable th) {
                        Logger.error(th);
                        BaseCallback baseCallback3 = baseCallback;
                        if (baseCallback3 != null) {
                            baseCallback3.onFailure(null);
                        }
                    }
                    AppMethodBeat.o(9987);
                }
            });
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(10091);
    }

    public void registerCid() {
        AppMethodBeat.i(10060);
        Logger.info(TAG, "registerCid");
        String cid = GyRuntimeInfo.getCid();
        String string = DaoManager.getInstance().getRecordDao().getString("sdk.gy.registerid.cid", "");
        Logger.debug((Object) ("read getui cid:" + cid + " and db cid:" + string));
        // A mini register is sent only when a cid exists and differs from the one stored in the
        // database.
        if (!TextUtils.isEmpty(cid) && !string.equals(cid)) {
            // At most 20 mini registrations per day; the counter restarts on a new date
            String savedDate = DaoManager.getInstance().getRecordDao().getString("sdk.gy.registerid.today.date", "");
            boolean isToday = DateUtil.currentDate().equals(savedDate);
            int count = 0;
            if (isToday) {
                count = DaoManager.getInstance().getRecordDao().getInt("sdk.gy.registerid.count", 0);
                if (count >= 20) {
                    AppMethodBeat.o(10060);
                    return;
                }
            } else {
                // On a new day the date is stored and count stays 0, so the stored count becomes 1
                // after this request.
                DaoManager.getInstance().getRecordDao().store("sdk.gy.registerid.today.date", DateUtil.currentDate());
            }
            requestMiniRegister(new RegisterCallback());
            // The count is written right after the asynchronous request is started, so failed
            // requests also use up the daily quota.
            DaoManager.getInstance().getRecordDao().putInt("sdk.gy.registerid.count", count + 1);
        }
        AppMethodBeat.o(10060);
    }

    public void checkLocalLog() {
        AppMethodBeat.i(10093);
        try {
            IpRouter.getInstance().runOnExecutor(new Runnable() {
                public void run() {
                    AppMethodBeat.i(10274);
                    Logger.info(HttpManager.TAG, "开始检查本地日志");
                    LogUploader.uploadLocalLogs();
                    AppMethodBeat.o(10274);
                }
            });
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(10093);
    }

    public void uploadLogs() {
        AppMethodBeat.i(10108);
        ensureRegistered(new BaseCallback() {
            @Override
            public void onSuccess(GYResponse gYResponse) {
                AppMethodBeat.i(10334);
                try {
                    JSONArray jSONArray = new JSONArray();
                    List<String> all = DaoManager.getInstance().getKeyValueDao().queryAll();
                    // Every stored entry must be a JSON object string. One bad entry aborts the
                    // whole upload through the catch.
                    if (all != null && !all.isEmpty()) {
                        Logger.info(HttpManager.TAG, "lists:" + all.toString());
                        for (String str : all) {
                            jSONArray.put(new JSONObject(str));
                        }
                        LogRequest create = LogRequest.create(GyRuntimeInfo.getGyUid(), jSONArray);
                        IpRouter.getInstance().sendRequest(HttpManager.this.buildUrl("/v2/gy/log"), create.toJson().getBytes(), new CleanupCallback());
                    }
                } catch (Exception e) {
                    Logger.debug((Object) e.toString());
                }
                AppMethodBeat.o(10334);
            }

            @Override
            public void onFailure(GYResponse gYResponse) {
            }
        });
        AppMethodBeat.o(10108);
    }

    public void stopSensorAfter(int i) {
        AppMethodBeat.i(10111);
        try {
            final SensorManager sensorManager = (SensorManager) GyRuntimeInfo.getAppContext().getSystemService("sensor");
            // Samples are added only until the timer fires after i milliseconds. Existing samples
            // are not cleared, so per-type caps from earlier runs still apply.
            registerSensors(sensorManager, 3);
            new Timer().schedule(new TimerTask() {
                public void run() {
                    AppMethodBeat.i(10199);
                    SensorManager manager = sensorManager;
                    if (manager != null) {
                        manager.unregisterListener(HttpManager.this.sensorListener);
                    }
                    AppMethodBeat.o(10199);
                }
            }, (long) i);
        } catch (Exception e) {
            Logger.info(TAG, e.toString());
        }
        AppMethodBeat.o(10111);
    }

    public String getSensorDataJson() {
        AppMethodBeat.i(10109);
        try {
            JSONArray jSONArray = new JSONArray();
            for (Integer num : this.sensorData.keySet()) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", num.intValue());
                jSONObject.put("event", sampleArray(this.sensorData.get(num), num.intValue()));
                jSONArray.put(jSONObject);
            }
            String jSONArray2 = jSONArray.toString();
            AppMethodBeat.o(10109);
            return jSONArray2;
        } catch (Exception e) {
            Logger.info(TAG, e.toString());
            AppMethodBeat.o(10109);
            // An empty string, not "[]", signals a failure to build the sensor JSON.
            return "";
        }
    }

    /**
     * Failures are forwarded to the wrapped callback. Subclasses supply only onSuccess, which is
     * the next step after registration.
     */
    abstract class ForwardingCallback implements BaseCallback {
        private CallbackWrapper callback;

        public ForwardingCallback(CallbackWrapper callbackWrapper) {
            this.callback = callbackWrapper;
        }

        @Override
        public void onFailure(GYResponse gYResponse) {
            CallbackWrapper callbackWrapper = this.callback;
            if (callbackWrapper != null) {
                callbackWrapper.onFailure(gYResponse);
            }
        }
    }
}
