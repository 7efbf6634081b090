package com.g.bratanix.util;

import android.content.Context;
import android.os.Bundle;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.cmic.sso.sdk.auth.a_2;
import com.cmic.sso.sdk.auth.b_2;
import com.cmic.sso.sdk.utils.i_2;
import com.cmic.sso.sdk.utils.u_2;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class LoginHelper {

    public static void login(Context context, String appId, String appKey, TokenListener listener) {
        AppMethodBeat.i(5026);
        Bundle extras = new Bundle(64);
        extras.putInt("SDKRequestCode", -1);
        extras.putString("serviceType", "login");
        extras.putString("caller", "com.cmic.sso.sdk.auth.AuthnHelper");
        extras.putLong("methodTimes", System.currentTimeMillis());

        LoginTask task = new LoginTask();
        task.extras = extras;
        task.context = context;
        task.authHelper = AuthnHelper.getInstance(context);
        task.appId = appId;
        task.appKey = appKey;
        task.listener = listener;
        u_2.a(task);
        AppMethodBeat.o(5026);
    }

    private static void requestPhone(final Context context, final Bundle bundle) {
        AppMethodBeat.i(5029);
        final a_2 authHelper = a_2.a(context);
        final b_2 callback = new b_2() {
            @Override
            public void a(String code, String msg, Bundle bundle, JSONObject jsonObject) {
                AppMethodBeat.i(4428);
                Logger.log("getPhone", "jsonObject:" + jsonObject);
                AuthnHelper.getInstance(context).callBackResult(code, msg, bundle, jsonObject, (Throwable) null);
                AppMethodBeat.o(4428);
            }
        };

        u_2.a(new u_2.a_2() {
            @Override
            protected void a() {
                AppMethodBeat.i(5808);
                authHelper.a(bundle, callback);
                AppMethodBeat.o(5808);
            }
        });
        AppMethodBeat.o(5029);
    }

    static class LoginTask extends u_2.a_2 {
        private Context context;
        private AuthnHelper authHelper;
        private String appId;
        private String appKey;
        private TokenListener listener;
        private Bundle extras;

        @Override
        protected void a() {
            AppMethodBeat.i(5777);

            try {
                // the SDK's init and phone request are called through reflection
                Method commonInit =
                        AuthnHelper.class.getDeclaredMethod(
                                "commonInit",
                                Bundle.class,
                                String.class,
                                String.class,
                                String.class,
                                Integer.TYPE,
                                TokenListener.class);
                commonInit.setAccessible(true);

                boolean initResult =
                        (Boolean)
                                commonInit.invoke(
                                        authHelper, extras, appId, appKey, "loginAuth", 1, listener);
                Logger.log("ExecuteTask", "commonInitResult:" + initResult);
                if (initResult) {
                    extras.putString("authTypeInput", "3");

                    Method getPhoneImpl =
                            a_2.class.getDeclaredMethod("", String.class, Bundle.class, b_2.class);
                    getPhoneImpl.setAccessible(true);

                    getPhoneImpl.invoke(
                            a_2.a(context), "3", extras, new AuthCallback(authHelper, context));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(5777);
        }
    }

    static class AuthCallback implements b_2 {
        private AuthnHelper authHelper;
        private Context context;

        public AuthCallback(AuthnHelper authHelper, Context context) {
            this.authHelper = authHelper;
            this.context = context;
        }

        @Override
        public void a(String code, String msg, Bundle bundle, JSONObject jsonObject) {
            AppMethodBeat.i(4035);
            Logger.log("CallBack", "" + code + "" + msg + "   bundle:" + bundle + "  jsonObject:" + jsonObject);
            if (1 == bundle.getInt("logintype")
                    && "显示登录取号成功".equals(msg)
                    && !i_2.a(bundle.getString("traceId"))) {
                LoginHelper.requestPhone(context, bundle);
            } else {
                authHelper.callBackResult(code, msg, bundle, jsonObject, null);
            }
            AppMethodBeat.o(4035);
        }
    }
}
