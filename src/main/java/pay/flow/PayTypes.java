/*
 * Classifies pay type strings. Each family matches a UNION_-prefixed name and a plain name, and
 * toChannelCode maps only the two UNION_ names to short channel codes.
 */
package pay.flow;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Pay channel type constants and helper methods.
 */
public class PayTypes {
    public static final String WEIXIN_CODE = "01";
    public static final String ALIPAY_CODE = "02";

    public static boolean isAlipay(String payType) {
        AppMethodBeat.i(19172);
        // Calling equals on the literal makes a null payType simply return false.
        boolean result = "UNION_ALIPAY".equals(payType) || "ALIPAY".equals(payType);
        AppMethodBeat.o(19172);
        return result;
    }

    public static boolean isWeixin(String payType) {
        AppMethodBeat.i(19173);
        boolean result = "UNION_WEIXIN".equals(payType) || "WEIXIN".equals(payType);
        AppMethodBeat.o(19173);
        return result;
    }

    public static boolean isAlipayOrWeixin(String payType) {
        AppMethodBeat.i(19174);
        boolean result = isWeixin(payType) || isAlipay(payType);
        AppMethodBeat.o(19174);
        return result;
    }

    public static boolean isBalance(String payType) {
        AppMethodBeat.i(19175);
        boolean result = "BALANCE".equals(payType);
        AppMethodBeat.o(19175);
        return result;
    }

    public static String toChannelCode(String payType) {
        AppMethodBeat.i(19176);
        // Null and empty input both yield the empty string, as do unknown types in the switch
        // below.
        if (TextUtils.isEmpty(payType)) {
            AppMethodBeat.o(19176);
            return "";
        }

        // Only UNION_WEIXIN → "01" and UNION_ALIPAY → "02" are mapped. Plain WEIXIN, ALIPAY and
        // BALANCE all fall to the default empty string, unlike isWeixin and isAlipay, which accept
        // both names.
        switch (payType) {
            case "UNION_WEIXIN":
                AppMethodBeat.o(19176);
                return WEIXIN_CODE;
            case "UNION_ALIPAY":
                AppMethodBeat.o(19176);
                return ALIPAY_CODE;
            default:
                AppMethodBeat.o(19176);
                return "";
        }
    }
}
