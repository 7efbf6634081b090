/*
 * Reads the telephony device ID, rejects placeholder values and can fall back to a random ID.
 */
package com.g.bratanix.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.UUID;

public class PhoneInfoUtils {

    private static int countZeros(String input) {
        AppMethodBeat.i(5747);
        int zeroCount = 0;

        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '0') {
                zeroCount++;
            }
        }

        AppMethodBeat.o(5747);
        return zeroCount;
    }

    public static String getImei(Context context) {
        AppMethodBeat.i(5745);
        String id = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = telephonyManager.getDeviceId();
            // An ID is kept only if it is non-empty, has no '*' and is not all zeros:
            // "000000000000000" has 15 zeros in 15 characters and is rejected. A permission error
            // or a missing service is caught and also gives "".
            if (!TextUtils.isEmpty(id) && !id.contains("*")) {
                if (countZeros(id) != id.length()) {
                    AppMethodBeat.o(5745);
                    return id;
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithLocation("PhoneInfoUtils getImei" + e.toString());
        }
        AppMethodBeat.o(5745);
        return "";
    }

    public static String getDeviceId3(Context context, boolean isHuawei) {
        AppMethodBeat.i(5746);
        String deviceId = getImei(context);
        // The fallback is a new 32-hex-character random UUID on every call, so a caller that needs
        // a stable value must store it.
        if (TextUtils.isEmpty(deviceId) && isHuawei) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }

        AppMethodBeat.o(5746);
        return deviceId;
    }
}
