package com.g.bratanix.util.device;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SIM cards' operator values per subscription (IMSI and MCC+MNC), read from the
 * SubscriptionManager; the key is the default data subscription, the card that mobile data uses.
 */
public class OperatorConfigManager {
    private static final OperatorConfigManager INSTANCE = new OperatorConfigManager();
    private OperatorConfig config;

    public static OperatorConfigManager getInstance() {
        return INSTANCE;
    }

    /** Reads the active subscriptions again. */
    public synchronized void load(Context context) {
        OperatorConfig c = new OperatorConfig();
        if (Build.VERSION.SDK_INT >= 24) {
            c.key = String.valueOf(SubscriptionManager.getDefaultDataSubscriptionId());
            try {
                SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                List<SubscriptionInfo> subs = sm == null ? null : sm.getActiveSubscriptionInfoList();
                if (subs != null && tm != null) {
                    for (SubscriptionInfo info : subs) {
                        String id = String.valueOf(info.getSubscriptionId());
                        TelephonyManager sub = tm.createForSubscriptionId(info.getSubscriptionId());
                        c.simOperators.put(id, sub.getSimOperator());
                        try {
                            c.imsis.put(id, sub.getSubscriberId());
                        } catch (SecurityException noPermission) {
                            // the IMSI needs READ_PHONE_STATE (or more): the callers fall back
                        }
                    }
                }
            } catch (SecurityException noPermission) {
                // no subscription list without READ_PHONE_STATE
            }
        }
        config = c;
    }

    public synchronized OperatorConfig getConfig(Context context) {
        if (config == null) {
            load(context);
        }
        return config;
    }

    public static class OperatorConfig {
        private String key = "";
        private final Map<String, String> imsis = new HashMap<>();
        private final Map<String, String> simOperators = new HashMap<>();

        public String getKey() {
            return key;
        }

        /** The IMSI of the subscription, or null. */
        public String lookupOperator(String key) {
            return imsis.get(key);
        }

        /** The MCC+MNC of the subscription, or null. */
        public String lookupSimOperator(String key) {
            return simOperators.get(key);
        }
    }
}
