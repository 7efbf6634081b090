/*
 * Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud), a vendor jar with
 * no Maven artifact. It fingerprints nothing: the device id is a random id made once per process.
 */
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public class SmAntiFraud {

    public static class SmOption {
        private String organization;
        private String channel;
        private String appId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public static boolean create(Context context, SmOption option) {
        return context != null && option != null;
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
