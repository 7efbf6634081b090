/*
 * Builds one login-flow report record and renders it as a single pipe-separated line, wrapped in a
 * JSON object under the key "log". create() fills the environment fields and of() adds the
 * per-attempt result fields on top. Each of the four scene factories calls of() and then tags the
 * scene. toString fixes the column order and toJson embeds that string.
 */
package app.callback;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.GYManager;
import com.g.bratanix.util.Logger;

import app.applist.PackageUtils;
import gy.runtime.GyRuntimeInfo;

import org.json.JSONObject;

public class LoginReport {
    private String deviceModel;     //设备机型
    private String networkType;     //网络类型
    private String simOperator;     //sim卡运营商
    private String osName;          //操作系统
    private String sdkVersion;      //SDK版本
    private String scene;           //场景（preLogin / eLogin / openAuthPage / clickOnLogin）

    private String appId;           //appId
    private int stage;              //阶段
    private int retryCount;         //第几次尝试
    private boolean success;        //结果是否成功
    private String resultCode;      //结果码 成功为200，失败为错误码
    private String errorMessage;    //错误消息
    private long costTime;          //耗时
    private String traceId;         //traceId

    /**
     * Only the environment fields are filled here. Any Throwable from the lookups is logged and
     * swallowed, so a report is always returned, possibly with some fields still null.
     */
    public static LoginReport create() {
        AppMethodBeat.i(470);
        LoginReport report = new LoginReport();
        try {
            // The fields take values other than their names suggest: deviceModel holds the runtime
            // app id, networkType the app name from the context, and simOperator the runtime uid.
            report.deviceModel = GyRuntimeInfo.getAppId();
            report.networkType = PackageUtils.getAppName(GyRuntimeInfo.getAppContext());
            report.simOperator = GyRuntimeInfo.getGyUid();
            // osName is assigned after the lookups, so if getAppName or getGyUid throws, this line
            // is skipped and osName stays null too.
            report.osName = "android";
            report.sdkVersion = GYManager.a().h();
        } catch (Throwable e) {
            Logger.error(e);
        }

        AppMethodBeat.o(470);
        return report;
    }

    public static LoginReport of(String appId, int stage, int retryCount, boolean success, String errorCode, String errorMessage, long costTime, String traceId) {
        AppMethodBeat.i(471);
        // The environment fields come from create(), so a failed lookup there still yields a
        // usable report with null columns.
        LoginReport report = create();
        report.appId = appId;
        report.stage = stage;
        report.retryCount = retryCount;
        report.success = success;
        // Success overrides the passed code: with success=true and errorCode "E1", resultCode
        // becomes "200". On failure errorCode is stored as given, including null.
        if (success) {
            report.resultCode = "200";
        } else {
            report.resultCode = errorCode;
        }
        report.errorMessage = errorMessage;
        report.costTime = costTime;
        report.traceId = traceId;
        AppMethodBeat.o(471);
        return report;
    }

    /**
     * The scene is set only after of() returns. A report built with of() alone keeps scene null
     * unless setScene is called.
     */
    public static LoginReport forPreLogin(String appId, int stage, int retryCount, boolean success, String errorCode, String errorMessage, long costTime, String traceId) {
        AppMethodBeat.i(472);
        LoginReport report = of(appId, stage, retryCount, success, errorCode, errorMessage, costTime, traceId);
        report.scene = "preLogin";
        AppMethodBeat.o(472);
        return report;
    }

    public static LoginReport forELogin(String appId, int stage, int retryCount, boolean success, String errorCode, String errorMessage, long costTime, String traceId) {
        AppMethodBeat.i(473);
        LoginReport report = of(appId, stage, retryCount, success, errorCode, errorMessage, costTime, traceId);
        report.scene = "eLogin";
        AppMethodBeat.o(473);
        return report;
    }

    public static LoginReport forOpenAuthPage(String appId, int stage, int retryCount, boolean success, String errorCode, String errorMessage, long costTime, String traceId) {
        AppMethodBeat.i(474);
        LoginReport report = of(appId, stage, retryCount, success, errorCode, errorMessage, costTime, traceId);
        report.scene = "openAuthPage";
        AppMethodBeat.o(474);
        return report;
    }

    public static LoginReport forClickOnLogin(String appId, int stage, int retryCount, boolean success, String errorCode, String errorMessage, long costTime, String traceId) {
        AppMethodBeat.i(475);
        LoginReport report = of(appId, stage, retryCount, success, errorCode, errorMessage, costTime, traceId);
        report.scene = "clickOnLogin";
        AppMethodBeat.o(475);
        return report;
    }

    /**
     * Lets a caller tag or replace the scene on any report, for example one built directly with
     * of().
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(476);
        // Columns follow field declaration order, fourteen values joined by "|". Null fields print
        // as the text "null", so a report whose lookups all failed still has fourteen columns.
        String s = deviceModel + "|" +
                networkType + "|" +
                simOperator + "|" +
                osName + "|" +
                sdkVersion + "|" +
                scene + "|" +
                appId + "|" +
                stage + "|" +
                retryCount + "|" +
                success + "|" +
                resultCode + "|" +
                errorMessage + "|" +
                costTime + "|" +
                traceId;
        AppMethodBeat.o(476);
        return s;
    }

    public String toJson() {
        AppMethodBeat.i(477);
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the error is logged and the empty object is serialized, so the method
            // returns "{}" instead of failing.
            jsonObject.put("log", toString());
        } catch (Throwable e) {
            Logger.error(e);
        }

        String s = jsonObject.toString();
        AppMethodBeat.o(477);
        return s;
    }
}
