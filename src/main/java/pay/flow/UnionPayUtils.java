/*
 * Wraps the UPPayAssistEx install check and reads the payment outcome from a result Intent.
 * getPayResult extracts the pay_result extra, and the three predicates compare it with success,
 * fail and cancel.
 */
package pay.flow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付工具类
 */
public class UnionPayUtils {

    /**
     * 检查是否安装银联控件
     */
    public static boolean isUnionPayInstalled(Context context) {
        AppMethodBeat.i(19209);
        boolean installed = UPPayAssistEx.checkWalletInstalled(context);
        AppMethodBeat.o(19209);
        return installed;
    }

    /**
     * 获取支付结果
     *
     * @return success:成功，fail:失败，cancel:取消
     */
    public static String getPayResult(Intent data) {
        AppMethodBeat.i(19210);
        // A null Intent, missing extras or a missing key all give the empty string, which none of
        // the predicates accept, so callers can test the result without a null check.
        if (data == null || data.getExtras() == null) {
            AppMethodBeat.o(19210);
            return "";
        }

        String result = data.getExtras().getString("pay_result", "");

        AppMethodBeat.o(19210);
        return result;
    }

    public static boolean isSuccess(String result) {
        AppMethodBeat.i(19211);
        // TextUtils.equals returns false for a null result instead of throwing.
        boolean success = TextUtils.equals(result, "success");
        AppMethodBeat.o(19211);
        return success;
    }

    public static boolean isFail(String result) {
        AppMethodBeat.i(19212);
        boolean fail = TextUtils.equals(result, "fail");
        AppMethodBeat.o(19212);
        return fail;
    }

    public static boolean isCancel(String result) {
        AppMethodBeat.i(19213);
        boolean cancel = TextUtils.equals(result, "cancel");
        AppMethodBeat.o(19213);
        return cancel;
    }
}
