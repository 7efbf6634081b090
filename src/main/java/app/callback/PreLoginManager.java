/*
 * Requests carrier pre-login for three operators and caches each successful result in one HashMap
 * keyed 1 (CM), 2 (CU) and 3 (CT), read later through isValid, getResult and getProcessId.
 * preLogin picks a request method by operator. Each request method records startTime and calls the
 * carrier SDK. The SDK answers asynchronously, and its callback parses the reply, builds a
 * PreLoginResult and stores it, then reports through LoginUtils and LogUploader. The singleton's
 * startTime, timeout and processId fields are shared by all requests, so each new request or
 * callback overwrites the values an earlier one may still use.
 */
package app.callback;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.bratanix.BaseCallback;
import com.bratanix.CallbackWrapper;
import com.g.bratanix.util.Logger;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import java.util.HashMap;

import com.g.bratanix.util.SessionSyncHub;
import com.g.bratanix.util.SsoConfigStore;
import gy.runtime.GyRuntimeInfo;
import org.json.JSONObject;

/**
 * 预登录管理类，用于管理移动、电信、联通三个运营商的预登录操作。
 * <p>
 * 该类采用单例模式，提供预登录请求、预登录结果缓存、有效性校验及结果获取等功能。
 * 包含针对移动（CM）、联通（CU）、电信（CT）的独立预登录处理逻辑。
 */
public class PreLoginManager {

    /** 预登录结果映射表，key 为运营商类型（CM=1, CU=2, CT=3），value 为预登录结果 */
    private HashMap<Integer, PreLoginResult> results;
    /** 预登录请求开始时间，用于计算耗时 */
    private long startTime;
    /** 预登录请求超时时间（毫秒） */
    private int timeout;
    /** 当前预登录流程的唯一标识，用于日志追踪和回调关联 */
    private String processId;

    /**
     * Private, so the only instance is the one SingletonHolder builds; results starts empty, and
     * every getter returns null or false until a callback stores an entry.
     */
    private PreLoginManager() {
        AppMethodBeat.i(406);
        results = new HashMap();
        AppMethodBeat.o(406);
    }

    /**
     * 获取 PreLoginManager 单例实例。
     * 通过静态内部类实现线程安全的单例模式。
     *
     * @return PreLoginManager 单例对象
     */
    public static PreLoginManager getInstance() {
        AppMethodBeat.i(407);
        // SingletonHolder is initialised by the JVM on first access here, so the constructor runs
        // once, lazily, under class-initialisation locking.
        PreLoginManager singleton = PreLoginManager.SingletonHolder.instance;
        AppMethodBeat.o(407);
        return singleton;
    }

    /**
     * 处理移动（CM）预登录的回调结果。
     * 解析回调数据，提取 accessCode、number 等信息，构建 PreLoginResult 并缓存，
     * 同时触发回调通知和日志上报。
     *
     * @param context   上下文，用于获取 SharedPreferences 存储的手机号信息
     * @param data      CM SDK 返回的预登录结果数据
     * @param listener  预登录结果回调
     */
    private void onCmPreLogin(Context context, JSONObject data, CallbackWrapper listener) {
        AppMethodBeat.i(414);
        // The id is generated when the SDK answers, not when the request was sent, so it is the id
        // stored in the result and used in every report from this callback.
        processId = generateProcessId();
        try {
            // A null reply is turned into an exception so it takes the same catch path as a parse
            // error, which reports 10008.
            if (data == null) {
                Exception exception = new Exception("cm login failed, error response");
                AppMethodBeat.o(414);
                throw exception;
            }
            Logger.debug((Object)("cm preLogin resultCode:" + data.optInt("resultCode", -40101)));
            // A reply without resultCode yields the default -40101, which is not 103000, so it
            // falls into the failure branch with errorCode "-40101".
            int resultCode = data.optInt("resultCode", -40101);
            //成功
            if (resultCode == 103000) {
                PreLoginResult preLoginResult = new PreLoginResult();
                preLoginResult.accessCode = data.optString("accessCode");
                // CM gives no lifetime here, so one hour (3600000 ms) is assumed: a reply at time
                // 1,000,000 ms expires at 3,601,000 ms.
                preLoginResult.expireTime = System.currentTimeMillis() + 3600000;
                preLoginResult.processId = processId;
                // The number comes from SsoConfigStore rather than from the SDK reply.
                preLoginResult.number = SsoConfigStore.getSecurityPhone(context.getApplicationContext());
                // put replaces any earlier CM entry, so only the latest successful pre-login is
                // kept per operator.
                results.put(1, preLoginResult);
                LoginUtils.reportPreLoginSuccess(listener, String.valueOf(resultCode), processId,
                        "CM", preLoginResult.accessCode, preLoginResult.number, preLoginResult.expireTime);
                // Elapsed time is now minus the shared startTime; if another request started after
                // this one, that later start time is the one subtracted.
                LogUploader.logEventWithFlag(true, String.valueOf(resultCode), processId,
                        LoginUtils.buildCostTimeJson(System.currentTimeMillis() - startTime).toString());
                //失败
            } else {
                // 根据不同的错误码，生成不同的错误code，错误码为200023判定为超时错误，其余归为内部错误
                String errorCode = resultCode == 200023 ? -20205 + "" : -40101 + "";
                // errorCode was derived from the SDK code: 200023 becomes "-20205", any other
                // code, e.g. 200020, becomes "-40101"; the raw code still goes out as msg.
                LoginUtils.reportFailure(listener, String.valueOf(resultCode), processId,
                        "CM", errorCode, data);
                LogUploader.logEventWithFlag(false, errorCode, processId, data.toString());
            }
        } catch (Throwable e) {
            Logger.logException(e);
            Logger.error(e.getLocalizedMessage());
            if (listener != null) {
                listener.fail(10008, "\u672a\u77e5\u9519\u8bef");
            }
            // processId here is whatever generateProcessId returned at the top, which is "" if it
            // failed.
            LogUploader.logEventWithFlag(false, 10008, processId, e.toString());
        }
        AppMethodBeat.o(414);
    }

    /**
     * 发起电信（CT）预登录请求。
     * 配置 CtSetting 并调用天翼账号 SDK 的 requestPreLogin 接口。
     *
     * @param listener  预登录结果回调
     */
    private void requestCtPreLogin(CallbackWrapper listener) {
        AppMethodBeat.i(410);
        try {
            // startTime must be set before the SDK call so the success callback can compute cost
            // time from it.
            startTime = System.currentTimeMillis();
            CtSetting ctSetting = new CtSetting();
            // The timeout stored by preLogin is applied to the connect, read and total limits
            // alike, so preLogin must run before this method to supply it.
            ctSetting.setConnTimeout(timeout);
            ctSetting.setReadTimeout(timeout);
            ctSetting.setTotalTimeout(timeout);
            // A new CtResultListener holds this request's wrapper and drops it after the first
            // result.
            CtAuth.getInstance().requestPreLogin(ctSetting, new CtResultListener(listener));
        } catch (Throwable e) {
            Logger.logException(e);
            Logger.error(e.getLocalizedMessage());
            // Only a synchronous failure of the SDK call lands here; no process id exists yet, so
            // the log entry uses "".
            listener.fail(10015, "\u63a5\u53e3\u8c03\u7528\u5f02\u5e38");
            LogUploader.logEventWithFlag(false, 10015, "", e.toString());
        }
        AppMethodBeat.o(410);
    }

    /**
     * 发起移动（CM）预登录请求（一键登录/预取号）。
     * 使用 AuthnHelper 的 getPhoneInfo 方法发起预取号。
     *
     * @param listener  预登录结果回调
     * @param context   上下文，用于获取 AuthnHelper 实例
     */
    private void requestCmPreLogin(CallbackWrapper listener, Context context) {
        AppMethodBeat.i(413);
        try {
            startTime = System.currentTimeMillis();
            // The SDK's own resultCode parameter is not used; onCmPreLogin reads resultCode from
            // the JSON instead, and the captured context is reused for reading the stored number.
            AuthnHelper.getInstance(context.getApplicationContext()).getPhoneInfo(AuthnHelper2.cmAppId, AuthnHelper2.cmAppKey, new TokenListener() {
                @Override
                public void onGetTokenComplete(int resultCode, JSONObject jsonObject) {
                    AppMethodBeat.i(583);
                    PreLoginManager.this.onCmPreLogin(context, jsonObject, listener);
                    AppMethodBeat.o(583);
                }
            });
        } catch (Throwable e) {
            Logger.logException(e);
            Logger.error(e.getLocalizedMessage());
            listener.fail(10015, "\u63a5\u53e3\u8c03\u7528\u5f02\u5e38");
            LogUploader.logEventWithFlag(false, 10015, "", e.toString());
        }
        AppMethodBeat.o(413);
    }

    /**
     * 处理电信（CT）预登录的回调结果。
     * 解析 JSON 回调数据，提取 accessCode、number、gwAuth 等信息，
     * 构建 PreLoginResult 并缓存，同时触发回调通知和日志上报。
     *
     * @param data      电信 SDK 返回的 JSON 格式预登录结果
     * @param listener  预登录结果回调
     */
    private void onCtPreLoginResult(String data, CallbackWrapper listener) {
        AppMethodBeat.i(411);
        processId = generateProcessId();
        try {
            // A null or malformed string makes this constructor throw, and getInt throws if
            // "result" is missing; both reach the catch and report 10008.
            JSONObject jsonObject = new JSONObject(data);
            int resultCode = jsonObject.getInt("result");
            if (0 == resultCode) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                PreLoginResult preLoginResult = new PreLoginResult();
                preLoginResult.accessCode = jsonData.getString("accessCode");
                // expiredTime is taken as seconds: expiredTime 3600 at now = 1,000,000 ms gives
                // expireTime 3,601,000 ms.
                preLoginResult.expireTime = System.currentTimeMillis() + jsonData.getLong("expiredTime") * 1000;
                preLoginResult.processId = processId;
                preLoginResult.number = jsonData.getString("number");
                // gwAuth is filled only on this path; CM and CU results leave it null.
                preLoginResult.gwAuth = jsonData.getString("gwAuth");
                results.put(3, preLoginResult);
                LoginUtils.reportPreLoginSuccess(listener, String.valueOf(resultCode), preLoginResult.processId,
                        "CT", preLoginResult.accessCode, preLoginResult.number, preLoginResult.expireTime);
                LogUploader.logEventWithFlag(true, resultCode, processId,
                        LoginUtils.buildCostTimeJson(System.currentTimeMillis() - startTime).toString());
            } else {
                // 根据不同的错误码，生成不同的错误code，错误码为80000判定为超时错误，其余归为电信内部错误
                String errorCode = 80000 == resultCode ? -20205 + "" : -40301 + "";
                // The result code 80000 maps to errorCode "-20205" and every other non-zero code,
                // e.g. 1, to "-40301"; the whole parsed reply is passed on as metadata.
                LoginUtils.reportFailure(listener, String.valueOf(resultCode), processId,
                        "CT", errorCode, jsonObject);
                // The raw reply string is logged, not the derived errorCode's source alone.
                LogUploader.logEventWithFlag(false, errorCode, processId, data);
            }
        } catch (Throwable e) {
            Logger.logException(e);
            Logger.error(e.getLocalizedMessage());
            if (listener != null) {
                listener.fail(10008, "\u672a\u77e5\u9519\u8bef");
            }
            LogUploader.logEventWithFlag(false, 10008, processId, e.toString());
        }
        AppMethodBeat.o(411);
    }

    /**
     * 发起联通（CU）预登录请求。
     * 调用联通 UniAccountHelper 的 login 接口完成预登录，解析 JSON 回调结果，
     * 构建 PreLoginResult 并缓存，同时触发回调通知和日志上报。
     * 超时时间固定为 5000ms。
     *
     * @param listener  预登录结果回调
     */
    private void requestCuPreLogin(CallbackWrapper listener) {
        AppMethodBeat.i(412);
        startTime = System.currentTimeMillis();
        // CU uses a fixed 5000 ms and ignores the timeout stored by preLogin.
        UniAccountHelper.getInstance().login(5000, new ResultListener() {
            @Override
            public void onResult(String rawResponse) {
                AppMethodBeat.i(807);
                try {
                    // Generated inside the callback, like the CM and CT paths, so the id belongs
                    // to this reply.
                    processId = generateProcessId();
                    JSONObject response = new JSONObject(rawResponse);
                    // 状态码
                    String resultCode = response.optString("resultCode");
                    // 登录数据
                    String resultData = response.optString("resultData");
                    // 状态描述
                    String resultMsg = response.optString("resultMsg");
                    // 成功
                    if (resultCode.equals("0") && !TextUtils.isEmpty(resultData)) {
                        JSONObject dataJson = new JSONObject(resultData);
                        PreLoginResult preLoginResult = new PreLoginResult();
                        preLoginResult.accessCode = dataJson.getString("accessCode");
                        long expires = dataJson.getLong("expires");
                        // 本条预登录数据的有效期（秒），最长按 10 分钟处理
                        if (expires > 600) {
                            expires = 600;
                        }
                        Logger.debug((Object)("expires = " + expires));
                        preLoginResult.expireTime = System.currentTimeMillis() + expires * 1000;
                        preLoginResult.processId = processId;
                        preLoginResult.number = dataJson.getString("mobile");
                        results.put(2, preLoginResult);
                        LoginUtils.reportPreLoginSuccess(listener, resultCode, preLoginResult.processId,
                                "CU", preLoginResult.accessCode, preLoginResult.number, preLoginResult.expireTime);
                        LogUploader.logEventWithFlag(true, resultCode, processId,
                                LoginUtils.buildCostTimeJson(System.currentTimeMillis() - startTime).toString());
                    }
                    // 失败
                    else {
                        // errorCode is "-40201" when resultMsg is empty or lacks the fixed escaped
                        // marker text, and "-20205" when it contains it.
                        String errorCode = TextUtils.isEmpty(resultMsg) || !resultMsg.contains("\u8d85\u65f6") ?
                                -40201 + "" : -20205 + "";
                        LoginUtils.reportFailure(listener, resultCode, processId, "CU", errorCode, response);
                        // Unlike the CM and CT paths, only the result code string is logged here,
                        // not the full reply.
                        LogUploader.logEventWithFlag(false, errorCode, processId, resultCode);
                    }
                } catch (Throwable e) {
                    Logger.logException(e);
                    Logger.error(e.getLocalizedMessage());
                    listener.fail(10008, "\u672a\u77e5\u9519\u8bef");
                    LogUploader.logEventWithFlag(false, 10008, processId, e.toString());
                }
                AppMethodBeat.o(807);
            }
        });
        AppMethodBeat.o(412);
    }

    /**
     * 发起预登录请求的统一入口方法。
     * 根据运营商类型分发到对应的预登录请求方法。
     *
     * @param operator  运营商类型：1-移动(CM)，2-联通(CU)，3-电信(CT)
     * @param context   上下文，用于获取应用上下文
     * @param timeout   预登录请求超时时间（毫秒）
     * @param callback  预登录结果回调
     */
    public void preLogin(int operator, Context context, int timeout, BaseCallback callback) {
        AppMethodBeat.i(409);
        // Stored on the shared singleton, so a later preLogin call changes the limit for any CT
        // request started after it.
        this.timeout = timeout;
        Context applicationContext = context.getApplicationContext();
        // Each call wraps the caller's callback afresh, so every request reports to its own
        // wrapper.
        CallbackWrapper listener = new CallbackWrapper(callback);
        // Any operator other than 1, 2 or 3 starts no request, and the callback is never invoked.
        if (operator == 2) {
            requestCuPreLogin(listener);
        } else if (operator == 3) {
            requestCtPreLogin(listener);
        } else if (operator == 1) {
            requestCmPreLogin(listener, applicationContext);
        }
        AppMethodBeat.o(409);
    }

    /**
     * 检查指定运营商的预登录结果是否有效（未过期）。
     *
     * @param operator  运营商类型：1-移动(CM)，2-联通(CU)，3-电信(CT)
     * @return true 表示预登录结果有效；false 表示无结果或已过期，或发生异常
     */
    public boolean isValid(int operator) {
        AppMethodBeat.i(415);
        try {
            // The int key is boxed to Integer, matching the keys stored by the callbacks.
            PreLoginResult preLoginResult = results.get(operator);
            if (preLoginResult != null) {
                // Expired entries are not removed here; they stay in the map until a clear method
                // runs or a new success replaces them.
                boolean result = preLoginResult.isValid();
                AppMethodBeat.o(415);
                return result;
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(415);
        return false;
    }

    /**
     * 获取指定运营商的预登录流程 ID（processId）。
     *
     * @param operator  运营商类型：1-移动(CM)，2-联通(CU)，3-电信(CT)
     * @return 预登录流程的唯一标识字符串；无结果或发生异常时返回 null
     */
    public String getProcessId(int operator) {
        AppMethodBeat.i(416);
        try {
            PreLoginResult preLoginResult = results.get(operator);
            if (preLoginResult != null) {
                // This is the id stored with that result, which can differ from the processId
                // field after later callbacks overwrite it.
                String str = preLoginResult.processId;
                AppMethodBeat.o(416);
                return str;
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(416);
        return null;
    }

    /**
     * 清除移动（CM）预登录结果缓存。
     */
    public void clearCmResult() {
        AppMethodBeat.i(418);
        try {
            // remove(1) boxes to Integer and so removes the CM key; removing an absent key does
            // nothing.
            results.remove(1);
            Logger.log("AccessCodeManager", "\u6e05\u9664\u79fb\u52a8\u9884\u767b\u5f55\u7ed3\u679c");
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(418);
    }

    /**
     * 获取指定运营商的预登录结果对象。
     *
     * @param operator  运营商类型：1-移动(CM)，2-联通(CU)，3-电信(CT)
     * @return 对应的 PreLoginResult 对象；无结果或发生异常时返回 null
     */
    public PreLoginResult getResult(int operator) {
        AppMethodBeat.i(417);
        try {
            // Returns the stored instance itself, or null when that operator has no entry.
            PreLoginResult preLoginResult = results.get(operator);
            AppMethodBeat.o(417);
            return preLoginResult;
        } catch (Throwable e) {
            Logger.logException(e);
            AppMethodBeat.o(417);
            return null;
        }
    }

    /**
     * 清除电信（CT）预登录结果缓存。
     */
    public void clearCtResult() {
        AppMethodBeat.i(419);
        try {
            results.remove(3);
            Logger.log("AccessCodeManager", "\u6e05\u9664\u7535\u4fe1\u9884\u767b\u5f55\u7ed3\u679c");
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(419);
    }

    /**
     * 清除联通（CU）预登录结果缓存。
     */
    public void clearCuResult() {
        AppMethodBeat.i(420);
        try {
            results.remove(2);
            Logger.log("AccessCodeManager", "\u6e05\u9664\u8054\u901a\u9884\u767b\u5f55\u7ed3\u679c");
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(420);
    }

    /**
     * 生成唯一的流程 ID（processId）。
     * 使用 GYUID 和当前时间戳拼接后计算 MD5。
     *
     * @return MD5 字符串；发生异常时返回空字符串
     */
    public String generateProcessId() {
        AppMethodBeat.i(421);
        try {
            // The id is the GyRuntime uid followed by the millisecond time, so two calls in the
            // same millisecond produce the same input and the same hash.
            String processId = GyRuntimeInfo.getGyUid() + System.currentTimeMillis();
            String md5 = SessionSyncHub.md5(processId);
            AppMethodBeat.o(421);
            return md5;
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(421);
        // Callers store and report "" as the process id when hashing fails.
        return "";
    }

    /**
     * 电信（CT）预登录结果监听实现类。
     * 实现 cn.com.chinatelecom.account.api.ResultListener 接口，
     * 用于接收电信 SDK 的预登录结果回调。
     */
    private class CtResultListener implements cn.com.chinatelecom.account.api.ResultListener {
        /** 预登录结果回调 */
        private CallbackWrapper callback;

        /**
         * Being an inner class, the listener can call back into the enclosing singleton's
         * onCtPreLoginResult.
         */
        public CtResultListener(CallbackWrapper callback) {
            this.callback = callback;
        }

        /**
         * 释放回调引用。
         */
        public void releaseCallback() {
            AppMethodBeat.i(457);
            // After release, a repeated onResult passes null on, and every reporting path in
            // onCtPreLoginResult checks the listener for null, so it reports nothing.
            callback = null;
            Logger.debug((Object)"release CtPreLoginResultImp.callBack");
            AppMethodBeat.o(457);
        }

        /**
         * 电信 SDK 预登录结果回调方法。
         * 将结果转发给 onCtPreLoginResult 处理，并在处理完成后释放回调引用。
         *
         * @param data      JSON 格式的预登录结果字符串
         */
        @Override
        public void onResult(String data) {
            AppMethodBeat.i(456);
            Logger.debug((Object)"ct requestPreLogin");
            PreLoginManager.this.onCtPreLoginResult(data, callback);
            // Released only after the result is handled, so the first result always reaches the
            // wrapper.
            releaseCallback();
            AppMethodBeat.o(456);
        }
    }

    /**
     * 预登录结果包装类。
     * 封装单次预登录请求的各项结果信息，包括 accessCode、过期时间、手机号等，
     * 并提供有效性校验方法。
     */
    public class PreLoginResult {
        /** 预登录流程唯一标识 */
        private String processId;
        /** accessCode */
        private String accessCode;
        /** 过期时间（毫秒时间戳） */
        private long expireTime;
        /** 本次登录获取的手机号码 */
        private String number;
        /** 网关认证数据（电信特有） */
        private String gwAuth;

        /**
         * 检查当前预登录结果是否已过期。
         *
         * @return true 表示结果有效（过期时间晚于当前时间）；false 表示已过期
         */
        boolean isValid() {
            AppMethodBeat.i(536);
            // The comparison is strict, so a result whose expireTime equals the current
            // millisecond already counts as expired.
            boolean isValid = expireTime > System.currentTimeMillis();
            AppMethodBeat.o(536);
            return isValid;
        }

        /**
         * 获取 accessCode。
         *
         * @return accessCode 字符串
         */
        public String getAccessCode() {
            return accessCode;
        }

        /**
         * 获取过期时间戳。
         *
         * @return 过期时间（毫秒时间戳）
         */
        public long getExpireTime() {
            return expireTime;
        }

        /**
         * 获取手机号码。
         *
         * @return 预登录获取的手机号码字符串
         */
        public String getNumber() {
            return number;
        }

        /**
         * 获取网关认证数据（电信特有）。
         *
         * @return gwAuth 字符串
         */
        public String getGwAuth() {
            return gwAuth;
        }
    }

    /**
     * 单例持有者静态内部类。
     * 通过类加载机制保证线程安全的单例初始化。
     */
    private static class SingletonHolder {
        /** PreLoginManager 单例实例 */
        private static final PreLoginManager instance;

        static {
            AppMethodBeat.i(458);
            // Runs once, in the holder's static initialiser, on the first getInstance call.
            instance = new PreLoginManager();
            AppMethodBeat.o(458);
        }
    }
}
