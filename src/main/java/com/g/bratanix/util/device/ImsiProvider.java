/*
 * Keeps a lazily created single instance built from the first Context it is given. getImsi tries
 * the operator configuration lookup first, then the telephony subscriber ID, and then builds a
 * value from the SIM operator code plus the last 11 characters of a random UUID. A result that
 * doesn't start with "460" is replaced by "", and any exception also gives "".
 */
package com.g.bratanix.util.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ImsiProvider {
    private static ImsiProvider instance;
    private static final String TAG;
    private Context context;

    static {
        AppMethodBeat.i(5601);
        TAG = ImsiProvider.class.getSimpleName();
        AppMethodBeat.o(5601);
    }

    private ImsiProvider(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is stored. Context arguments on later calls are ignored.
     */
    public static final ImsiProvider getInstance(Context context) {
        AppMethodBeat.i(5599);
        if (instance == null) {
            instance = new ImsiProvider(context);
        }
        ImsiProvider imsiProvider = instance;
        AppMethodBeat.o(5599);
        return imsiProvider;
    }

    public String getImsi() {
        AppMethodBeat.i(5600);
        try {
            OperatorConfigManager.OperatorConfig config = OperatorConfigManager.getInstance().getConfig(this.context);
            String lookupOperator = config.lookupOperator(config.getKey());
            if (TextUtils.isEmpty(lookupOperator)) {
                TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
                try {
                    // getSubscriberId can throw, for example without phone permission. The
                    // exception is caught here so the SIM operator fallback still runs.
                    lookupOperator = telephonyManager.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(lookupOperator)) {
                    lookupOperator = telephonyManager.getSimOperator();
                    if (TextUtils.isEmpty(lookupOperator)) {
                        AppMethodBeat.o(5600);
                        return "";
                    }
                    // Without a subscriber id, build one from the SIM operator and random digits
                    String newUuid = UuidUtil.newUuid();
                    // The tail is hex from a random UUID, so it changes on every call. A
                    // 5-character operator code such as "46000" gives a 16-character result.
                    lookupOperator = lookupOperator + newUuid.substring(newUuid.length() - 11, newUuid.length());
                }
            }
            // Only values with mobile country code 460 are kept. Any other value, including a
            // built one, becomes "".
            if (!lookupOperator.startsWith("460")) {
                lookupOperator = "";
            }
            AppMethodBeat.o(5600);
            return lookupOperator;
        } catch (Exception e2) {
            e2.printStackTrace();
            AppMethodBeat.o(5600);
            return "";
        }
    }
}
