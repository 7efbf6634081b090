package com.g.bratanix.util;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.InputStream;
import java.util.Properties;

import gy.runtime.GyRuntimeInfo;

public class FileConfig {

    private static String TAG = "BRATANIX-FileConfig";

    public static void loadConfig() {
        AppMethodBeat.i(5662);
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            String assertPropertiesName = GyRuntimeInfo.getAppContext().getPackageName() + ".properties";
            inputStream = GyRuntimeInfo.getAppContext().getAssets().open(assertPropertiesName);
            properties.load(inputStream);

            GyRuntimeInfo.setEnabledFlag(getBoolean(properties, "sdk.file.log", GyRuntimeInfo.isEnabledFlag()));
            GyRuntimeInfo.setSmsTemplate(getString(properties, "sdk.gy.sms.template", GyRuntimeInfo.getSmsTemplate()));
            GyRuntimeInfo.setRegisterInterval(getLong(properties, "sdk.gy.register.interval", GyRuntimeInfo.getRegisterInterval()));
            GyRuntimeInfo.setVerifyCount(getInt(properties, "sdk.gy.verify.count", GyRuntimeInfo.getVerifyCount()));
            GyRuntimeInfo.setVerifySmsInterval(getLong(properties, "sdk.gy.verify.sms.interval", GyRuntimeInfo.getVerifySmsInterval()));
            GyRuntimeInfo.setVerifyBiInterval(getLong(properties, "sdk.gy.verify.bi.interval", GyRuntimeInfo.getVerifyBiInterval()));
            GyRuntimeInfo.setSmsCodeVerifyCount(getInt(properties, "sdk.gy.sms.code.verify.count", GyRuntimeInfo.getSmsCodeVerifyCount()));
            GyRuntimeInfo.setBusinessHost(getString(properties, "sdk.gy.business.host", GyRuntimeInfo.getBusinessHost()));
            GyRuntimeInfo.setAntifraudHost(getString(properties, "sdk.gy.antifraud.host", GyRuntimeInfo.getAntifraudHost()));
            GyRuntimeInfo.setFetchKeyHost(getString(properties, "sdk.gy.fetch.key.host", GyRuntimeInfo.getFetchKeyHost()));
            GyRuntimeInfo.setHttpEncrypt(getBoolean(properties, "sdk.gy.http.encrypt", GyRuntimeInfo.isHttpEncrypt()));
            GyRuntimeInfo.setHttpDnsEnabled(getBoolean(properties, "sdk.gy.http.dns", GyRuntimeInfo.isHttpDnsEnabled()));
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            IoUtils.closeQuietly(inputStream);
            AppMethodBeat.o(5662);
        }
    }

    private static boolean getBoolean(Properties properties, String key, boolean defaultValue) {
        AppMethodBeat.i(5663);
        boolean result = Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(defaultValue)));
        AppMethodBeat.o(5663);
        return result;
    }

    private static int getInt(Properties properties, String key, int defaultValue) {
        AppMethodBeat.i(5665);
        int result = Integer.parseInt(properties.getProperty(key, Integer.toString(defaultValue)));
        AppMethodBeat.o(5665);
        return result;
    }

    private static long getLong(Properties properties, String key, long defaultValue) {
        AppMethodBeat.i(5666);
        long result = Long.parseLong(properties.getProperty(key, Long.toString(defaultValue)));
        AppMethodBeat.o(5666);
        return result;
    }

    private static String getString(Properties properties, String key, String defaultValue) {
        AppMethodBeat.i(5668);
        String result = properties.getProperty(key, defaultValue);
        AppMethodBeat.o(5668);
        return result;
    }
}
