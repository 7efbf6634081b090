// Stand-in for the UnionPay (com.unionpay) SDK, which is not served. Billing stand-in: no UnionPay
// wallet is installed here and startPay pays nothing.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** startPay's answer when the UnionPay plugin is missing. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static boolean checkWalletInstalled(Context context) {
        return false;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
