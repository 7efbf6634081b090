/*
 * Listens for incoming SMS through a broadcast receiver, a content observer, or both, pulls a
 * verification code out of a matching message and hands it on. getInstanceForMode builds the
 * singleton and registers the sources via initByMode, which also arms a 15-minute timer that calls
 * reset. reset unregisters whatever the recorded mode registered and clears the instance and
 * context. Both sources call onSms, which runs extractCode under the shared lock and stores a new
 * code as the auth token. It then delivers the code to the weakly held callback or to
 * CloudCallbacks, and triggers HttpManager.autoSmsVerify.
 */
package com.g.bratanix.sms;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.GYResponse;
import com.bratanix.ResultCallbackProxy;
import com.g.bratanix.util.Logger;
import com.g.bratanix.util.SystemProps;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gy.runtime.CloudCallbacks;
import gy.runtime.GyRuntimeInfo;
import bratanix.http.HttpManager;

public class SmsCodeManager implements SmsReceiver.SmsReceiverListener, SmsContentObserver.SmsContentListener {

    /**
     * Singleton set by getInstanceForMode and cleared by reset, so the next getInstanceForMode
     * call builds a fresh one.
     */
    private static SmsCodeManager instance;
    /**
     * Context shared by registration and unregistration; onSms ignores messages while it is null,
     * which is the state after reset.
     */
    private static Context appContext;
    /**
     * One receiver object for the process, so unregisterReceiver removes the same object that
     * initByMode registered.
     */
    private static SmsReceiver smsReceiver = new SmsReceiver(); // 广播的对象
    static IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    /**
     * Result of the RECEIVE_SMS check made when the singleton is created; the combined mode in
     * initByMode consults it on API 23 and later.
     */
    private static Boolean permissionGranted = false;
    /**
     * Held weakly so the manager does not keep the caller's callback alive; onSms falls back to
     * CloudCallbacks once the reference is cleared or collected.
     */
    private static WeakReference<ResultCallbackProxy> listenerRef;
    /**
     * At most one pending timer exists, because startTimer cancels the previous one before
     * scheduling.
     */
    private static Timer timer;
    /**
     * 手机号
     */
    private String phoneNumber;
    /**
     * 短信范本，  如 【】您的验证码${code}，请在${time}分钟内使用。
     */
    private String template;
    /**
     * 短信来源过滤
     */
    private String senderFilter;

    /**
     * 匹配非数字字符
     */
    private Pattern phonePattern;

    private String logTag;

    /**
     * Guards singleton creation and onSms, so a message is never processed while the instance is
     * being built.
     */
    private final static Object lock = new Object();

    /**
     * Also overwrites the static appContext, which reset later needs to unregister the receiver.
     */
    private SmsCodeManager(Context context) {
        AppMethodBeat.i(1863);
        phonePattern = Pattern.compile("[^0-9]");
        logTag = SmsCodeManager.class.getName();
        appContext = context;
        AppMethodBeat.o(1863);
    }

    /**
     * 取得实例
     */
    public static SmsCodeManager getInstance(Context context)
    {
        AppMethodBeat.i(1865);
        // Any earlier session is torn down first, so each call here re-registers the sources in
        // the combined mode and restarts the timer, when the MIUI check allows it.
        SmsCodeManager.reset();
        SmsCodeManager codeAcquireManager = SmsCodeManager.getInstanceForMode(context, SmsConfig.SmsMode.ALL);
        AppMethodBeat.o(1865);
        return codeAcquireManager;
    }

    /**
     * 取得实例
     */
    public static SmsCodeManager getInstanceForMode(Context context, SmsConfig.SmsMode mode){
        AppMethodBeat.i(1864);
        synchronized (lock) {
            // An existing instance is returned as is, without re-registering or restarting the
            // timer; only the first call after reset sets things up.
            if (instance == null) {
                try{
                    instance = new SmsCodeManager(context);
                    PackageManager pkgManager = appContext.getPackageManager();
                    // Permission is checked only here, so a grant made later is not seen until
                    // reset and re-creation.
                    permissionGranted = pkgManager.checkPermission(Manifest.permission.RECEIVE_SMS, appContext.getPackageName())
                            == PackageManager.PERMISSION_GRANTED;
                }catch(Exception e){
                    Logger.logError(e.getMessage());
                }

                // Sources are registered only when the reported MIUI version is empty or below 8;
                // otherwise the instance is returned with no SMS source attached.
                String version = SystemProps.getMiuiVersion();
                if ( TextUtils.isEmpty(version) || Integer.valueOf(version) < 8) {
                    SmsCodeManager.initByMode(context, mode);
                }
            }
            AppMethodBeat.o(1864);
            return SmsCodeManager.instance;
        }
    }

    /**
     * 重置
     */
    public static void reset() {
        AppMethodBeat.i(1870);
        try {
            // Unregistering must run before appContext is nulled in finally, because
            // unregisterReceiver needs the context; the recorded mode decides which sources are
            // removed.
            switchMode(SmsConfig.currentMode);
            if (SmsCodeManager.listenerRef!=null){
                SmsCodeManager.listenerRef.clear();
            }
        } catch (Exception e) {
            SmsLog.log(SmsCodeManager.class.getName(), e.getMessage());
        } finally {
            // Clearing these makes onSms ignore later messages and lets the next
            // getInstanceForMode start a new session.
            appContext = null;
            instance = null;
            AppMethodBeat.o(1870);
        }
    }

    public static void setListener(ResultCallbackProxy callbackProxy){
        AppMethodBeat.i(1869);
        // Replaces any earlier listener; a null argument gives a reference whose get returns null,
        // so onSms then routes to CloudCallbacks.
        SmsCodeManager.listenerRef = new WeakReference<>(callbackProxy);
        AppMethodBeat.o(1869);
    }

    private static void switchMode(SmsConfig.SmsMode mode) {
        AppMethodBeat.i(1871);
        try {
            // Mirrors initByMode: RECEIVER and OBSERVER remove only their own source, and any
            // other mode removes both.
            switch (mode) {
                case RECEIVER:
                    unregisterReceiver();
                    break;
                case OBSERVER:
                    SmsContentObserver.unregister();
                    break;
                default:
                    SmsContentObserver.unregister();
                    unregisterReceiver();
                    break;
            }
        } catch (Exception e) {
            SmsLog.log(SmsCodeManager.class.getName(), e.getMessage());
        }
        AppMethodBeat.o(1871);
    }

    /**
     * 提取验证码
     */
    private String extractCode(String phone, String smsContent) {
        AppMethodBeat.i(1867);
        String code = "";
        try {
            //1.检验下手机号码
            if (!TextUtils.isEmpty(phoneNumber)) {
                Pattern p = this.phonePattern;
                Matcher m = p.matcher(phone);
                Matcher m1 = p.matcher(phoneNumber);
                phone = m.replaceAll("").trim();
                String phone2 = m1.replaceAll("").trim();
                if (!phone.equals(phone2)) {
                    SmsLog.log(this.logTag, "------->手机号不匹配");
                    AppMethodBeat.o(1867);
                    return "";
                }
            }

            //2.验证短信来源
            if (!TextUtils.isEmpty(senderFilter)) {
                // The filter is matched as a substring of the message body, not of the sender
                // address.
                if (!smsContent.contains(senderFilter)) {
                    SmsLog.log(this.logTag, "------->短信源不匹配");
                    AppMethodBeat.o(1867);
                    return "";
                }
            }

            //3.验证短信模板 提取验证码
            template = GyRuntimeInfo.getSmsTemplate();
            // With no template the code stays empty, so onSms does nothing with this message.
            if (!TextUtils.isEmpty(template)) {
                // Both placeholders become digit groups, and group 1 is whichever placeholder
                // comes first. For example "code ${code}, valid ${time} min" becomes "code (\d+),
                // valid (\d+) min", and the body "code 4821, valid 5 min" yields 4821. The rest of
                // the template keeps any regex meaning its characters have.
                String regex = this.template.replace("${code}", "(\\d+)").replace("${time}", "(\\d+)");
                Matcher matcher = Pattern.compile(regex).matcher(smsContent);
                // If the pattern matches more than once, the last match wins.
                while (matcher.find()) {
                    code = matcher.group(1);
                }
                if (TextUtils.isEmpty(code)) {
                    SmsLog.log(this.logTag, "------->模板不匹配");
                }
            }
        } catch (Exception e) {
            // Errors are logged, and whatever code was found so far is returned.
            Logger.error(e);
        }

        SmsLog.log(this.logTag, "验证码是：" + code);
        AppMethodBeat.o(1867);
        return code;
    }


    /**
     * 初始化
     *
     */
    private static void initByMode(Context context, SmsConfig.SmsMode mode) {
        AppMethodBeat.i(1866);
        Logger.debug((Object)"initByMode");
        // Recorded first so that a later reset unregisters the same sources this call registers.
        SmsConfig.currentMode = mode;
        switch (mode) {
            case RECEIVER:
                try {
                    // The receiver listener is set only after registration succeeds; a failure is
                    // logged and the timer is still started.
                    context.registerReceiver(smsReceiver, smsFilter);
                    SmsReceiver.listener = instance;
                } catch (Exception e) {
                    Logger.errorObject(e);
                }
                break;
            case OBSERVER:
                // The observer registers itself only when READ_SMS is granted; the listener is set
                // either way.
                SmsContentObserver.getInstance(context);
                SmsContentObserver.listener = instance;
                break;
            default:
                try {
                    // On API 23 and later without RECEIVE_SMS the receiver is skipped, but the
                    // observer below is still set up.
                    if (Build.VERSION.SDK_INT >= 23 && !permissionGranted) {
                        SmsLog.log(SmsCodeManager.class.getName(), "没有打开权限");
                    }else {
                        context.registerReceiver(smsReceiver, smsFilter);
                        SmsReceiver.listener = instance;
                    }
                    SmsContentObserver.getInstance(context);
                    SmsContentObserver.listener = instance;
                } catch (Exception e) {
                    Logger.errorObject(e);
                }
                break;
        }

        // Each mode ends by arming the timer, so listening stops after 15 minutes even if no code
        // arrives.
        startTimer();
        AppMethodBeat.o(1866);
    }

    /**
     * 解注册广播接收器
     */
    private static void unregisterReceiver() {
        AppMethodBeat.i(1872);
        try {
            // Without a context nothing is unregistered. Unregistering a receiver that is not
            // registered throws IllegalArgumentException, which is logged below.
            if (appContext != null && smsReceiver != null) {
                appContext.unregisterReceiver(smsReceiver);
            }

        } catch (Exception e) {
            SmsLog.log(SmsCodeManager.class.getName(), e.getMessage());
        }
        AppMethodBeat.o(1872);
    }

    /**
     * 计时器 短信监听约束的时间
     */
    private static void startTimer() {
        AppMethodBeat.i(1873);
        // A previous timer is cancelled so that two pending resets never coexist.
        if (SmsCodeManager.timer != null) {
            SmsCodeManager.timer.cancel();
            SmsCodeManager.timer = null;
        }
        SmsCodeManager.timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                AppMethodBeat.i(1792);
                // Runs on the timer's thread: reset tears the session down, then the timer is
                // cancelled and cleared.
                SmsCodeManager.reset();
                SmsCodeManager.timer.cancel();
                SmsCodeManager.timer = null;
                Logger.debug((Object)"sms code timer cancel");
                AppMethodBeat.o(1792);
            }
        };
        // One-shot delay of 900000 ms, which is 15 minutes.
        SmsCodeManager.timer.schedule(task, 900000L);
        AppMethodBeat.o(1873);
    }

    public SmsCodeManager setAutoReset(boolean autoReset) {
        // Stored in static SmsConfig, so it applies to whichever instance handles the next
        // message.
        SmsConfig.autoReset = autoReset;
        return instance;
    }

    /**
     * 手机短信内容监听
     */
    @Override
    public void onSms(String phone, String smsContent) {
        AppMethodBeat.i(1868);
        // Same lock as getInstanceForMode; it also serialises the receiver and the observer when
        // both report the same message.
        synchronized (lock){
            try {
                SmsLog.log(logTag, phone + "----" + smsContent);
                String code = extractCode(phone, smsContent);
                // A code equal to the stored auth token is skipped, so a message seen by both
                // sources is delivered once. A null appContext means the session was reset.
                if (appContext != null && !code.equals("") && !code.equals(GyRuntimeInfo.getAuthToken())) {
                    GyRuntimeInfo.setAuthToken(code);
                    SmsLog.log(logTag, "发送广播");

                    ResultCallbackProxy proxy = null;
                    // The weak reference may have been cleared by reset or by collection; either
                    // way proxy stays null and the result goes to CloudCallbacks.
                    if (SmsCodeManager.listenerRef != null){
                        proxy = SmsCodeManager.listenerRef.get();
                    }
                    else {
                        Logger.logError("cloudVerifyProxyWeakReference is null");
                    }
                    if (proxy != null) {
                        GYResponse response = GYResponse.obtain(true, 11000, code);
                        // The uid is attached only when debugging is enabled.
                        if (GyRuntimeInfo.isDebugEnabled()){
                            response.setGyuid(GyRuntimeInfo.getGyUid());
                        }
                        proxy.onCancelled(response);
                    }else {
                        CloudCallbacks.getInstance().dispatchResult(11000, code);
                    }
                    // Called for every newly stored code, whichever delivery path was used.
                    HttpManager.getInstance().autoSmsVerify();
                }


                SmsLog.log(logTag, code);
                // With auto-reset on, the first non-empty code ends the session; appContext is
                // then null, so later messages are ignored until a new instance is created.
                if (SmsConfig.autoReset) {
                    if (!TextUtils.isEmpty(code)) {
                        SmsCodeManager.reset();
                    }
                }
            } catch (Exception e) {
                Logger.errorObject(e);
            }

        }
        AppMethodBeat.o(1868);
    }

}
