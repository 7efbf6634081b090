/*
 * Drives a full-screen WebView verification dialog and an optional loading dialog, and reports
 * outcomes through a DialogAuthCallback. showVerifyWithParam checks the network and the loading
 * state, then starts a 15-second timeout and shows the dialog. The first show runs onCreate, which
 * registers the JavaScript bridge handlers and loads the verification page; the dialog stays
 * hidden until the page calls "ready". The handlers feed the page session, sensor and app data,
 * and turn its completion, cancel and back-key events into callback results. release dismisses
 * both dialogs, cancels the timer and clears all three shared fields.
 */
package com.bratanix;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.jsbridge.BridgeCallback;
import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeWebView;
import com.g.bratanix.jsbridge.DefaultBridgeHandler;
import com.g.bratanix.util.CommProgressDialog;
import com.g.bratanix.util.Logger;

import app.applist.DeviceInfo;
import app.callback.LoginUtils;
import gy.runtime.GyRuntimeInfo;
import gy.runtime.SessionStore;
import bratanix.http.HttpManager;
import tracker.AutoTrackerHelper;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyDialogHelper {

    /**
     * Class.toString yields "class " followed by the full class name, and that string serves as
     * the log tag.
     */
    private final static String TAG = VerifyDialogHelper.class.toString();

    /**
     * Set by showVerifyWithParam and read by the inner dialog's bridge handlers, which is why
     * VerifyDialog is a non-static inner class; release clears it.
     */
    private VerifyDialog verifyDialog;
    /**
     * Created by showLoading; DialogAuthCallback hides it at each outcome, and release dismisses
     * it.
     */
    private CommProgressDialog loadingDialog;
    /**
     * Created for each verification attempt; the ready handler and release cancel it, which stops
     * the pending timeout failure.
     */
    private Timer timer;

    /**
     * Schedules a single failure report 1000 * 15 = 15000 ms from now. If the page has not
     * signalled ready by then, the callback fails with code 10006.
     */
    private void startTimeout(final CallbackWrapper callback) {
        AppMethodBeat.i(11484);
        try {
            Logger.log(TAG, "timer start ...");
            // The task runs on the Timer's own thread, and any exception from the failure path is
            // only logged there.
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    AppMethodBeat.i(6684);
                    try {
                        if (null != callback) {
                            callback.fail(10006, "");
                        }
                    } catch (Throwable e) {
                        Logger.log("onTick", e.getMessage());
                    }
                    AppMethodBeat.o(6684);
                }
            };
            timer = new Timer();
            // Each call replaces the timer field with a new Timer; only the most recent one is
            // reachable for cancel().
            timer.schedule(timerTask, 1000 * 15);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        AppMethodBeat.o(11484);
    }

    /**
     * Shared fallback for setup errors: the exception is logged and the callback, if present,
     * fails with code 10006.
     */
    private void handleError(Exception e, CallbackWrapper callback) {
        AppMethodBeat.i(11487);
        Logger.log(e.toString());
        if (null != callback) {
            callback.fail(10006, "");
        }
        AppMethodBeat.o(11487);
    }

    /**
     * Dismisses only a loading dialog that exists and is showing; errors are logged, not thrown.
     */
    public void hideLoading() {
        AppMethodBeat.i(11486);
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable e) {
            Logger.log("hideLoadingDialog", e.getMessage());
        }
        AppMethodBeat.o(11486);
    }

    /**
     * Shows a non-cancellable, transparent-background progress dialog; callers that pass
     * hideLoading = true to DialogAuthCallback must call this before showVerify.
     */
    public void showLoading(Context context) {
        AppMethodBeat.i(11485);
        try {
            // Returns early while a loading dialog is already showing, so repeat calls do not
            // stack dialogs.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                AppMethodBeat.o(11485);
                return;
            }
            // Any earlier dialog that is no longer showing is replaced, not reused.
            loadingDialog = new CommProgressDialog(context, LoginUtils.getStyleId(context, "gy_translationTheme"));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.show();
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        AppMethodBeat.o(11485);
    }

    /**
     * Starts verification with an empty session parameter, which selects the nonSense=0 page URL
     * and makes the getVCode handler answer nothing.
     */
    public void showVerify(Context context, DialogAuthCallback callback) {
        AppMethodBeat.i(11483);
        showVerifyWithParam(context, "", callback);
        AppMethodBeat.o(11483);
    }

    /**
     * Entry point for a verification attempt. Each early exit reports a failure through the
     * callback instead of throwing.
     */
    public void showVerifyWithParam(Context context, String param, DialogAuthCallback callback) {
        AppMethodBeat.i(11482);
        // When the network type lookup returns -1, the callback fails at once with code 10006 and
        // no dialog or timer is created.
        if (DeviceInfo.getActiveNetworkType(context) == -1) {
            callback.fail(10006, "");
            AppMethodBeat.o(11482);
            return;
        }

        try {
            // When the callback expects the loading dialog to be managed, a missing or hidden one
            // means the attempt is dropped with code 10015 before any timer starts.
            if (callback.isHideLoading()
                    && (null == loadingDialog
                    || !loadingDialog.isShowing())) {
                // 当打开了loading时，而且loading没有显示，则不准备接下来的动作
                Logger.log(TAG, "ProgressDialog is not showing , drop this call");
                callback.fail(10015, "");
                AppMethodBeat.o(11482);
                return;
            }

            // The timer starts before the dialog so that a page that never loads still ends in a
            // failure report.
            startTimeout(callback);
            // Dialog.show runs onCreate on the first show, so the next line is the step that
            // builds the WebView and starts loading the page.
            verifyDialog = new VerifyDialog(context, LoginUtils.getStyleId(context, "gy_translationTheme"), param, callback);
            verifyDialog.show();
            verifyDialog.hide(); // 启动并隐藏，当webview加载完毕的回调中再显示
            // The window size is set after show, once the window exists, so the dialog fills the
            // screen in both directions.
            Window window = verifyDialog.getWindow();
            WindowManager.LayoutParams param2 = window.getAttributes();
            param2.width = WindowManager.LayoutParams.MATCH_PARENT;
            param2.height = WindowManager.LayoutParams.MATCH_PARENT;
            verifyDialog.getWindow().setAttributes(param2);
        } catch (Exception e) {
            handleError(e, callback);
        }
        AppMethodBeat.o(11482);
    }

    /**
     * Returns the current hour's start in epoch milliseconds, e.g. 14:37:52.481 becomes
     * 14:00:00.481 after minutes and seconds are zeroed, and the /1000*1000 step then drops the
     * leftover 481 ms.
     */
    public long startOfHourMillis() {
        AppMethodBeat.i(11488);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Calendar keeps the millisecond field, so integer division then multiplication by 1000
        // truncates it to a whole second.
        long startOfHour = calendar.getTimeInMillis() / 1000 * 1000;
        AppMethodBeat.o(11488);
        return startOfHour;
    }

    /**
     * Each field is nulled after use, so calling release twice does nothing the second time;
     * DialogAuthCallback calls this on every success or failure.
     */
    public void release() {
        AppMethodBeat.i(11489);
        if (null != verifyDialog) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }

        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        Logger.log(TAG, "release...");
        AppMethodBeat.o(11489);
    }

    /**
     * Full-screen verification dialog that hosts the WebView and maps its JavaScript bridge calls
     * onto the shared callback and the outer helper's fields.
     */
    public class VerifyDialog extends AlertDialog implements View.OnClickListener {

        /**
         * Optional session value handed once to the page through getVCode; its emptiness also
         * picks the nonSense flag in the page URL.
         */
        private String sessionParam;
        private DialogAuthCallback callback;

        /**
         * The callback is kept per dialog so that bridge handlers and the back key report to the
         * attempt that created it.
         */
        public VerifyDialog(Context context, int themeResId, String sessionParam, DialogAuthCallback callback) {
            super(context, themeResId);
            this.sessionParam = sessionParam;
            this.callback = callback;
        }

        /**
         * Clicks are only forwarded to the auto-tracking helper.
         */
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(1264);
            AutoTrackerHelper.trackViewOnClick(v);
            AppMethodBeat.o(1264);
        }

        /**
         * Registers all bridge handlers before loading the URL, so they are in place for any call
         * the page makes. Any setup exception fails the callback through handleError.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            AppMethodBeat.i(1263);
            try {
                super.onCreate(savedInstanceState);

                setContentView(LoginUtils.getLayoutId(getContext(), ""));
                BridgeWebView webview = (BridgeWebView) findViewById(LoginUtils.getIdentifierId(getContext(), ""));
                webview.setBackgroundColor(0); // 设置背景色
                webview.setDefaultHandler(new DefaultBridgeHandler());

                // Answers the page with the session parameter once and then clears it, so a later
                // call gets no response at all.
                webview.registerHandler("getVCode", new BridgeHandler() {

                    @Override
                    public void handle(String data, BridgeCallback bridgeCallback) {
                        AppMethodBeat.i(6937);
                        try {
                            if (!TextUtils.isEmpty(sessionParam)) {
                                bridgeCallback.respond(sessionParam);
                                sessionParam = "";
                            }
                        } catch (Exception e) {
                            Logger.log(TAG, e.toString());
                        }
                        AppMethodBeat.o(6937);
                    }

                });

                // Page-loaded signal: it notifies authorization (code 10016), which hides the
                // loading dialog, then reveals the hidden dialog and cancels the 15-second
                // timeout.
                webview.registerHandler("ready", new BridgeHandler() {

                    @Override
                    public void handle(String data, BridgeCallback bridgeCallback) {
                        AppMethodBeat.i(6841);
                        try {
                            if (null != callback) {
                                callback.finishSuccess(10016, "动画验证码准备工作完成");
                            }
                            verifyDialog.show();
                            timer.cancel();
                        } catch (Exception e) {
                            Logger.log(TAG, e.toString());
                        }
                        AppMethodBeat.o(6841);
                    }

                });

                // Reads "time" from the page's JSON (0 when absent, per optInt), asks HttpManager
                // to stop sensor capture after that value, and answers {"success":"true"}.
                webview.registerHandler("startCatchSensor", new BridgeHandler() {

                    @Override
                    public void handle(String data, BridgeCallback bridgeCallback) {
                        AppMethodBeat.i(3996);
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            int timeout = dataObj.optInt("time");
                            HttpManager.getInstance().stopSensorAfter(timeout);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", "true");
                            bridgeCallback.respond(jsonObject.toString());
                        } catch (Exception e) {
                            // Parse or sensor errors are answered with success "false" and the
                            // exception text, so the page still gets a reply.
                            Logger.log(TAG, e.toString());
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("success", "false");
                                jsonObject.put("message", e.toString());
                                bridgeCallback.respond(jsonObject.toString());
                            } catch (Exception e1) {
                                Logger.log(TAG, e1.toString());
                            }
                        }
                        AppMethodBeat.o(3996);
                    }

                });

                // Passes HttpManager's sensor data JSON through to the page unchanged; on error
                // the page gets no reply.
                webview.registerHandler("getSensorInfo", new BridgeHandler() {

                    @Override
                    public void handle(String data, BridgeCallback bridgeCallback) {
                        AppMethodBeat.i(1399);
                        try {
                            String result = HttpManager.getInstance().getSensorDataJson();
                            bridgeCallback.respond(result);
                        } catch (Exception e) {
                            Logger.log(TAG, e.toString());
                        }
                        AppMethodBeat.o(1399);
                    }

                });

                // Gives the page the device gyuid, the app key under the name businessId, and the
                // app id.
                webview.registerHandler("getBaseInfo", new BridgeHandler() {

                    @Override
                    public void handle(String data, BridgeCallback bridgeCallback) {
                        AppMethodBeat.i(6760);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("gyuid", GyRuntimeInfo.getGyUid());
                            jsonObject.put("businessId", GyRuntimeInfo.getAppKey());
                            jsonObject.put("appid", GyRuntimeInfo.getAppId());
                            bridgeCallback.respond(jsonObject.toString());
                        } catch (Exception e) {
                            Logger.log(e.toString());
                        }
                        AppMethodBeat.o(6760);
                    }

                });

                // Completion report from the page, with fields result (default -1), msg and
                // data.validate. A missing data object throws inside the try block and is only
                // logged.
                webview.registerHandler("vertifyComplete", new BridgeHandler() {

                    @Override
                    public void handle(String data, BridgeCallback bridgeCallback) {
                        AppMethodBeat.i(10359);
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            int resultCode = dataObj.optInt("result", -1);
                            String message = dataObj.optString("msg", "");
                            String validate = dataObj.optJSONObject("data").optString("validate", "");
                            // Only result 20000 is acted on; any other result produces no callback
                            // and leaves the dialog open.
                            if (resultCode == 20000) {
                                // 验证通过
                                if (null != callback) {
                                    // The success is reported with code 27001 and the page's
                                    // validate token; DialogAuthCallback.onSuccess then releases
                                    // the helper.
                                    GYResponse response = GYResponse.obtain(true, 27001, message);
                                    response.setValidate(validate);
                                    if (GyRuntimeInfo.isDebugEnabled()) {
                                        response.setGyuid(GyRuntimeInfo.getGyUid());
                                    }
                                    callback.onSuccess(response);
                                }

                                // The dialog is dismissed only if the field is still set after the
                                // callback has run.
                                if (null != verifyDialog) {
                                    verifyDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            Logger.log(e.toString());
                        }
                        AppMethodBeat.o(10359);
                    }

                });

                // Page-initiated cancel. It is ignored once the dialog field is cleared; otherwise
                // it dismisses the dialog, clears the recorded session and fails the callback with
                // code 10015.
                webview.registerHandler("cancel", new BridgeHandler() {

                    @Override
                    public void handle(String data, BridgeCallback bridgeCallback) {
                        AppMethodBeat.i(2124);
                        try {
                            if (null == verifyDialog) {
                                AppMethodBeat.o(2124);
                                return;
                            }
                            verifyDialog.dismiss();
                            SessionStore.record("");
                            if (null != callback) {
                                callback.fail(10015, "");
                            }
                        } catch (Exception e) {
                            Logger.log(e.toString());
                        }
                        AppMethodBeat.o(2124);
                    }

                });

                // With an empty sessionParam the query carries nonSense=0, otherwise nonSense=1,
                // and the start-of-hour millisecond value is appended directly after the flag
                // digit.
                String url = TextUtils.isEmpty(sessionParam) ? GyRuntimeInfo.getBusinessHost()
                        + "/vcode/mobile/"
                        + "?nonSense=0"+""+startOfHourMillis() :
                        GyRuntimeInfo.getBusinessHost()
                                + "/vcode/mobile/"
                                + "?nonSense=1"+""+startOfHourMillis();
                webview.loadUrl(url);
                Logger.log(TAG, "url>" + url);

            } catch (Exception e) {
                Logger.log(e.toString());
                handleError(e, callback);
            }
            AppMethodBeat.o(1263);
        }

        /**
         * The back key clears the recorded session and fails the callback with code 10015; the key
         * is still passed to AlertDialog's own handling afterwards.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            AppMethodBeat.i(1265);
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                // 按下返回键取消
                SessionStore.record("");
                if (null != callback) {
                    callback.fail(10015, "");
                }
            }
            boolean ret = super.onKeyDown(keyCode, event);
            AppMethodBeat.o(1265);
            return ret;
        }
    }

}
