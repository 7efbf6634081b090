/*
 * Implements the debug service by deciding, from the debug-build flag and the stored API
 * environment, which debug features apply, and by controlling the floating debug ball. One static
 * flag, debugEnabled, marks debug as active. init sets it directly in debug builds, attachActivity
 * sets it after an asynchronous permission check, and refresh clears it and undoes what was
 * attached. isShowing, isRecording and getDebugInfo all read that flag, so they report nothing
 * until one of those paths has run.
 */
package com.velvatra.debug.online.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.menu.request.RequestRecorder;
import com.velvatra.debug.online.menu.floatwindow.floatingview.FloatingWindowManager;
import com.velvatra.debugservice.IDebugService;
import com.velvatra.environment.EnvironmentService;

import java.util.Map;

import storage.BinderHelper;

import app.lifecycle3.ActivityLifecycleMonitor;

import app.authority.DebugAuthority;

public class DebugServiceImpl implements IDebugService {
    /**
     * Static, so every instance of this class shares it; isDebugActive reads it too.
     */
    private static boolean debugEnabled;
    /**
     * Kept from attachActivity so refresh can unregister the lifecycle callbacks. It stays null if
     * only init ran.
     */
    private Application application;

    @Override
    public void showFloatWindow() {
        ARouter.getInstance()
                .build("/debug/menu")
                .navigation();
    }

    @Override
    public boolean isDebugMode() {
        // 判断是否发包
        if (!EnvironmentService.getInstance().isDebug()) {
            return false;
        }
        // 判断是否为DEV环境
        return TextUtils.equals(ApiEnv.DEV.getValue(),
                BinderHelper.getString("key_api_env", ApiEnv.PRO.getValue()));
    }

    @Override
    public boolean isLogEnabled() {
        // 判断是否发包
        if (!EnvironmentService.getInstance().isDebug()) {
            return false;
        }
        // 判断是否开启UAT调试模式
        return TextUtils.equals(ApiEnv.UAT.getValue(),
                BinderHelper.getString("key_api_env", ApiEnv.PRO.getValue()));
    }

    @Override
    public boolean isEnabled() {
        // 判断是否发包
        if (!EnvironmentService.getInstance().isDebug()) {
            // Outside debug builds this reports true. In debug builds it is true only when the
            // stored environment is PRO or unset.
            return true;
        }
        return TextUtils.equals(ApiEnv.PRO.getValue(),
                BinderHelper.getString("key_api_env", ApiEnv.PRO.getValue()));
    }

    @Override
    public String getDebugInfo() {
        return isShowing() ? BinderHelper.getString("key_mock_url", "") : "";
    }

    @Override
    public boolean isRecording() {
        return isShowing() && BinderHelper.getBoolean("key_mock", false);
    }

    @Override
    public void setExtras(Map<String, Object> extras) {
        // Null or empty maps are dropped rather than recorded.
        if (extras != null && !extras.isEmpty()) {
            RequestRecorder.getInstance().addRecord(extras);
        }
    }

    @Override
    public void attachActivity(final Activity activity) {
        // Once debug is active, later activities skip the permission check and a second
        // registration of the lifecycle callbacks.
        if (debugEnabled) {
            return;
        }
        application = activity.getApplication();
        // 检查是否有调试权限
        DebugAuthority.checkAuthority()
                .subscribe(new NetSubscriber() {
                    @Override
                    protected void onSuccess(Object result) {
                        handleAuthority((Boolean) result);
                    }

                    protected void handleAuthority(Boolean hasAuthority) {
                        // A null or false result leaves debug off, so the next attachActivity call
                        // asks again.
                        if (hasAuthority != null && hasAuthority) {
                            // Set before the isRecording check below, because isRecording returns
                            // false while this flag is false.
                            debugEnabled = true;
                            application.registerActivityLifecycleCallbacks(
                                    ActivityLifecycleMonitor.getInstance());
                            FloatingWindowManager.getInstance().show(activity);
                            // 如果正在录制中，确保代理设置了。
                            if (isRecording()) {
                                ApiServiceManager.getInstance().setProxyEnabled(true);
                            }
                        }
                    }
                });
    }

    private void showFloatWindowIfNeeded(Activity activity) {
        if (isEnvironmentDev() && !FloatingWindowManager.getInstance().isFloatWindowEnabled()) {
            BinderHelper.putBoolean("float_window_switch", true);
            FloatingWindowManager.getInstance().show(activity);
            FloatingWindowManager.getInstance().attach(activity);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
        // Tears down what attachActivity or init switched on, then clears the mock switch. As a
        // result, isRecording stays false after debug is enabled again.
        if (debugEnabled) {
            FloatingWindowManager.getInstance().destroy();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(
                        ActivityLifecycleMonitor.getInstance());
            }
            debugEnabled = false;
            ApiServiceManager.getInstance().setProxyEnabled(false);
            BinderHelper.putBoolean("key_mock", false);
        }
        // The float window switch defaults to true, so in debug builds an unset switch is written
        // as false and the ball is removed again.
        if (isEnvironmentDev() && FloatingWindowManager.getInstance().isFloatWindowEnabled()) {
            BinderHelper.putBoolean("float_window_switch", false);
            FloatingWindowManager.getInstance().destroy();
        }
    }

    @Override
    public boolean isShowing() {
        return debugEnabled;
    }

    @Override
    public void init(Context context) {
        // The context must be an Application, or the cast throws ClassCastException. No permission
        // check is made on this path.
        if (isEnvironmentDev()) {
            ((Application) context).registerActivityLifecycleCallbacks(
                    ActivityLifecycleMonitor.getInstance());
            debugEnabled = true;
            Log.i("DebugService","isDev");
        }
    }

    public static boolean isDebugActive() {
        // True when the float window switch is on, which is the case when it was never stored, or
        // when debug is active.
        return FloatingWindowManager.getInstance().isFloatWindowEnabled() || debugEnabled;
    }

    private static boolean isEnvironmentDev() {
        return EnvironmentService.getInstance().isDebug();
    }
}
