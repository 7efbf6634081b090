package app.callback;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.CallbackWrapper;
import com.g.bratanix.util.Logger;
import com.g.bratanix.view.ELoginWebActivity;

import org.json.JSONObject;

/**
 * 登录工具类。
 * <p>
 * 提供一键登录 SDK 内部所需的各类工具方法，包括：</p>
 * <ul>
 *   <li>dp 与 px 单位换算</li>
 *   <li>动态获取 drawable、id、layout、style 等资源标识</li>
 *   <li>构建隐私条款可点击链接（运营商协议 / 自定义协议）</li>
 *   <li>设置弹窗 Activity 窗口的宽高、位置、底部弹出等布局</li>
 *   <li>将隐私文本与自定义协议拼接渲染到 TextView 中</li>
 *   <li>回调结果上报（成功 / 失败 / 失败详情）</li>
 *   <li>运营商类型与名称的映射转换</li>
 * </ul>
 */
public class LoginUtils {

    /**
     * dp 转 px。
     *
     * @param context 上下文
     * @param dpValue dp 值
     * @return 对应的像素值
     */
    public static int dpToPx(Context context, float dpValue) {
        AppMethodBeat.i(379);
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest; for example 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        int result = (int) (dpValue * scale + 0.5f);
        AppMethodBeat.o(379);
        return result;
    }

    /**
     * 根据名称动态获取 drawable 资源 ID。
     *
     * @param context 上下文
     * @param name    资源名称
     * @return drawable 资源 ID
     */
    public static int getDrawableId(Context context, String name) {
        AppMethodBeat.i(380);
        ApplicationInfo packageInfo = context.getApplicationInfo();
        // getIdentifier returns 0 when no drawable has this name in the app's package.
        int drawableId = context.getResources().getIdentifier(name, "drawable", packageInfo.packageName);
        AppMethodBeat.o(380);
        return drawableId;
    }

    /**
     * 创建可点击链接 SpannableString。
     * <p>
     * 根据配置设置链接颜色和字体，并去掉下划线，
     * 点击时通知 AppInfoProvider，并按配置启动 WebView 页面。
     * </p>
     *
     * @param text    链接显示的文本
     * @param link    链接跳转 URL
     * @param config  协议配置对象
     * @param context 上下文，用于启动 Activity
     * @return 生成的 SpannableString，可直接用于 TextView 设置
     */
    private static SpannableString createClickableLink(String text, String link, LoginUiConfig.Options config, Context context) {
        AppMethodBeat.i(385);
        SpannableString linkText = new SpannableString(text);
        linkText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(372);
                // The click is always reported, whether or not a web page is opened afterwards.
                AppInfoProvider.getInstance().onClauseClicked(text, link);
                if (config.isOpenClauseWebPage()) {
                    try {
                        // A failure to start the page is only logged, so the click still
                        // completes.
                        ELoginWebActivity.start(context, link, text);
                    } catch (Throwable e) {
                        Logger.error(e.toString());
                        Logger.logException(e);
                    }
                }

                AppMethodBeat.o(372);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                AppMethodBeat.i(373);
                try {
                    textPaint.setColor(config.getClauseColor());
                    // The link keeps the configured colour but drops the default underline that
                    // ClickableSpan draws.
                    textPaint.setUnderlineText(false);
                    textPaint.setTypeface(config.getClauseTypeface());
                } catch (Throwable e) {
                    Logger.logException(e);
                }
                AppMethodBeat.o(373);
            }
        }, 0, text.length(), 33);
        AppMethodBeat.o(385);
        return linkText;
    }

    /**
     * 根据运营商类型获取名称标识。
     *
     * @param operatorType 运营商类型（1=移动 CM, 2=联通 CU, 3=电信 CT）
     * @return 英文大写运营商名称缩写，未知类型返回 "UNKNOW"
     */
    public static String getOperatorName(int operatorType) {
        if (operatorType == 3) {
            return "CT";
        } else if (operatorType == 2) {
            return "CU";
        } else {
            // Unlike getOperatorTag, an unknown type gives "UNKNOW" rather than an empty string.
            return operatorType == 1 ? "CM" : "UNKNOW";
        }
    }

    /**
     * 构建操作耗时 JSON 对象。
     *
     * @param costTime 操作耗时（毫秒）
     * @return {"costTime": 毫秒值} 格式的 JSONObject
     */
    public static JSONObject buildCostTimeJson(long costTime) {
        AppMethodBeat.i(378);
        JSONObject costTimeJson = new JSONObject();
        try {
            costTimeJson.put("costTime", costTime);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        AppMethodBeat.o(378);
        return costTimeJson;
    }

    /**
     * 设置弹窗 Activity 的窗口布局参数。
     * <p>
     * 根据传入的宽高（dp）、x/y 偏移（px）以及是否底部弹出，
     * 动态设置 Activity 窗口的位置和尺寸。
     * </p>
     *
     * @param activity 当前弹窗 Activity 实例
     * @param width    窗口宽度（dp）
     * @param height   窗口高度（dp）
     * @param x        x 轴偏移（px）
     * @param y        y 轴偏移（px）
     * @param isBottom 是否底部弹出模式（true 则使用 Gravity.BOTTOM，false 则使用 y 偏移定位）
     */
    public static void setWindowLayout(Activity activity, int width, int height, int x, int y, boolean isBottom) {
        AppMethodBeat.i(386);
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // width and height are converted from dp, while x and y are used as given in pixels.
            wl.width = dpToPx(activity.getApplicationContext(), width);
            wl.height = dpToPx(activity.getApplicationContext(), height);
            wl.x = x;
            // In bottom mode y is left as the window already had it, and gravity is only changed
            // in this mode.
            if (isBottom) {
                wl.gravity = Gravity.BOTTOM;
            } else {
                wl.y = y;
            }
            window.setAttributes(wl);
        } catch (Throwable e) {
            // Any error leaves the window at its earlier layout; nothing is reported to the
            // caller.
            Logger.error("\u8bbe\u7f6e\u4e3b\u9898\u5931\u8d25:" + e.toString());
        }
        AppMethodBeat.o(386);
    }

    /**
     * 将隐私文本（运营商协议 + 自定义协议）渲染到 TextView 中。
     * <p>
     * 支持多种协议组合模式：
     * <ul>
     *   <li>仅运营商协议</li>
     *   <li>自定义协议在前 + 运营商协议在后</li>
     *   <li>运营商协议在前 + 自定义协议在后</li>
     * </ul>
     * </p>
     *
     * @param textView           目标 TextView 控件
     * @param privacyDescription 协议描述文字
     * @param privacyUrl         协议详情 URL
     * @param config             协议配置对象
     * @param context            上下文，用于创建可点击链接
     */
    public static void applyPrivacyText(TextView textView, String privacyDescription, String privacyUrl, LoginUiConfig.Options config, Context context) {
        AppMethodBeat.i(384);
        try {
            textView.setTypeface(config.getPrivacyTypeface());
            textView.setText(config.getPrivacyPrefix());
            textView.setLineSpacing(8.0F, 1.0F);
            // Without LinkMovementMethod the clickable spans would draw but not respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops the link from flashing a background colour when
            // tapped.
            textView.setHighlightColor(Color.TRANSPARENT);
            // A clause counts only when both its name and its URL are non-empty.
            if (!TextUtils.isEmpty(config.getClauseOneName()) && !TextUtils.isEmpty(config.getClauseOneUrl())) {
                textView.append(createClickableLink(config.getClauseOneName(), config.getClauseOneUrl(), config, context));
                if (!TextUtils.isEmpty(config.getClauseTwoName()) && !TextUtils.isEmpty(config.getClauseTwoUrl())) {
                    textView.append(config.getClauseSeparator());
                    textView.append(createClickableLink(config.getClauseTwoName(), config.getClauseTwoUrl(), config, context));
                    // With clauses one and two present, the operator clause goes last and clause
                    // three is never shown.
                    textView.append(config.getLastClauseSeparator());
                    textView.append(createClickableLink(privacyDescription, privacyUrl, config, context));
                } else {
                    textView.append(config.getClauseSeparator());
                    textView.append(createClickableLink(privacyDescription, privacyUrl, config, context));
                    if (!TextUtils.isEmpty(config.getClauseThreeName()) && !TextUtils.isEmpty(config.getClauseThreeUrl())) {
                        textView.append(config.getLastClauseSeparator());
                        textView.append(createClickableLink(config.getClauseThreeName(), config.getClauseThreeUrl(), config, context));
                    }
                }
            } else {
                // Without clause one the operator clause leads, and clause three is shown only
                // after clause two.
                textView.append(createClickableLink(privacyDescription, privacyUrl, config, context));
                if (!TextUtils.isEmpty(config.getClauseTwoName()) && !TextUtils.isEmpty(config.getClauseTwoUrl())) {
                    textView.append(config.getClauseSeparator());
                    textView.append(createClickableLink(config.getClauseTwoName(), config.getClauseTwoUrl(), config, context));
                    if (!TextUtils.isEmpty(config.getClauseThreeName()) && !TextUtils.isEmpty(config.getClauseThreeUrl())) {
                        textView.append(config.getLastClauseSeparator());
                        textView.append(createClickableLink(config.getClauseThreeName(), config.getClauseThreeUrl(), config, context));
                    }
                }
            }

            // The suffix is skipped if any earlier step throws, since everything shares one try
            // block.
            textView.append(config.getPrivacySuffix());
        } catch (Throwable throwable) {
            Logger.error(throwable.toString());
            Logger.logException(throwable);
        }
        AppMethodBeat.o(384);
    }

    /**
     * 上报预授权成功回调（状态码 30000）。
     *
     * @param listener     回调包装对象
     * @param msg          运营商 SDK 返回的结果码
     * @param processId    本次登录进程 ID
     * @param operatorType 运营商类型标识（CT/CU/CM）
     * @param accessToken  预登录获取的 accessCode
     * @param spToken      预登录获取的手机号码
     * @param expiresin    过期时间（毫秒时间戳）
     */
    public static void reportPreLoginSuccess(CallbackWrapper listener, String msg, String processId, String operatorType, String accessToken, String spToken, long expiresin) {
        AppMethodBeat.i(376);
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("msg", msg);
            jsonResult.put("process_id", processId);
            jsonResult.put("operatorType", operatorType);
            // clienttype is a number here but the string "1" in the failure reports.
            jsonResult.put("clienttype", 1);
            jsonResult.put("accessCode", accessToken);
            jsonResult.put("number", spToken);
            jsonResult.put("expireTime", expiresin);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        if (listener != null) {
            // The callback is still invoked if building the JSON failed part way, carrying only
            // the fields put before the error.
            listener.succeed(30000, jsonResult.toString());
        }
        AppMethodBeat.o(376);
    }

    /**
     * 上报预授权失败回调（状态码 30005）。
     *
     * @param listener     回调包装对象
     * @param msg          运营商 SDK 返回的结果码
     * @param processId    本次登录进程 ID
     * @param operatorType 运营商类型标识（CT/CU/CM）
     * @param errorCode    错误码
     * @param metaDataJson 运营商 SDK 返回的原始结果
     */
    public static void reportFailure(CallbackWrapper listener, String msg, String processId, String operatorType, String errorCode, JSONObject metaDataJson) {
        AppMethodBeat.i(375);
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("msg", msg);
            jsonResult.put("process_id", processId);
            jsonResult.put("operatorType", operatorType);
            jsonResult.put("clienttype", "1");
            jsonResult.put("errorCode", errorCode);
            jsonResult.put("metadata", metaDataJson);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        if (listener != null) {
            // Every operator-side failure reaches the caller as 30005, with the detail in the JSON
            // body.
            listener.fail(30005, jsonResult.toString());
        }
        AppMethodBeat.o(375);
    }

    /**
     * 上报详细失败回调（状态码 30006）。
     *
     * @param listener     回调包装对象
     * @param errorCode    错误码
     * @param msg          错误描述
     * @param processId    本次登录进程 ID
     * @param metadata     元数据 JSON 对象
     * @param operatorType 运营商类型标识
     */
    public static void reportFailureDetail(CallbackWrapper listener, String errorCode, String msg, String processId, JSONObject metadata, String operatorType) {
        AppMethodBeat.i(377);
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("errorCode", errorCode);
            jsonResult.put("msg", msg);
            jsonResult.put("process_id", processId);
            jsonResult.put("metadata", metadata);
            jsonResult.put("operatorType", operatorType);
            jsonResult.put("clienttype", "1");
        } catch (Throwable e) {
            Logger.logException(e);
        }
        if (listener != null) {
            listener.fail(30006, jsonResult.toString());
        }
        AppMethodBeat.o(377);
    }

    /**
     * 根据名称动态获取 id 资源 ID。
     *
     * @param context 上下文
     * @param name    资源名称
     * @return id 资源 ID
     */
    public static int getIdentifierId(Context context, String name) {
        AppMethodBeat.i(381);
        ApplicationInfo packageInfo = context.getApplicationInfo();
        // Like the other lookups, this returns 0 when no resource of that name exists.
        int viewId = context.getResources().getIdentifier(name, "id", packageInfo.packageName);
        AppMethodBeat.o(381);
        return viewId;
    }

    /**
     * 根据运营商类型获取运营商标识。
     *
     * @param operatorType 运营商类型（1=移动, 2=联通, 3=电信）
     * @return "CT"=电信, "CU"=联通, "CM"=移动, 未知返回空字符串
     */
    public static String getOperatorTag(int operatorType) {
        switch (operatorType) {
            case 3:
                return "CT";
            case 2:
                return "CU";
            case 1:
                return "CM";
        }

        return "";
    }

    /**
     * 根据名称动态获取 layout 资源 ID。
     *
     * @param context 上下文
     * @param name    资源名称
     * @return layout 资源 ID
     */
    public static int getLayoutId(Context context, String name) {
        AppMethodBeat.i(382);
        // Unlike the drawable and id lookups, this one takes the package name from getPackageName.
        int layoutId = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        AppMethodBeat.o(382);
        return layoutId;
    }

    /**
     * 根据名称动态获取 style 资源 ID。
     *
     * @param context 上下文
     * @param name    资源名称
     * @return style 资源 ID
     */
    public static int getStyleId(Context context, String name) {
        AppMethodBeat.i(383);
        int styleId = context.getResources().getIdentifier(name, "style", context.getPackageName());
        AppMethodBeat.o(383);
        return styleId;
    }
}
