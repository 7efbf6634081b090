package app.callback;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.BaseCallback;
import com.bratanix.GYResponse;
import com.g.bratanix.util.Logger;

import app.db2.DaoManager;
import app.db2.LoginLogDao.LoginLog;

import gy.runtime.GyRuntimeInfo;
import bratanix.http.HttpManager;

import java.util.List;

public class LogUploader {
    private static volatile boolean uploading;

    public static void uploadLocalLogs() {
        AppMethodBeat.i(446);
        try {
            if (uploading) {
                Logger.debug((Object) "本地日志已经上传过");
                AppMethodBeat.o(446);
                return;
            }
            uploading = true;
            // A log left in preferences on exit is moved into the database first
            if (GyRuntimeInfo.getAppContext() != null) {
                SharedPreferences prefs = GyRuntimeInfo.getAppContext().getSharedPreferences("elogin", 0);
                if (prefs.contains("exit_e_login")) {
                    String exitLog = prefs.getString("exit_e_login", "");
                    if (!TextUtils.isEmpty(exitLog)) {
                        DaoManager.getInstance().getLoginLogDao().insert(exitLog, System.currentTimeMillis());
                    }
                    prefs.edit().remove("exit_e_login").apply();
                }
            }
            List<LoginLog> list = DaoManager.getInstance().getLoginLogDao().queryAll();
            if (list == null || list.isEmpty()) {
                Logger.debug((Object) "本地没有待上传的日志");
            } else {
                Logger.debug((Object) "开始上传本地日志");
                uploadPending(list);
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(446);
    }

    public static void uploadLog(final LoginReport report) {
        AppMethodBeat.i(445);
        try {
            Logger.debug((Object) ("准备上传日志:" + report));
            HttpManager.getInstance().uploadLog(report.toJson(), new BaseCallback() {
                @Override
                public void onSuccess(GYResponse response) {
                    AppMethodBeat.i(365);
                    Logger.info("LogUploadManager", "上传日志成功");
                    AppMethodBeat.o(365);
                }

                @Override
                public void onFailure(GYResponse response) {
                    AppMethodBeat.i(366);
                    Logger.info("LogUploadManager", "上传日志失败,准备存入数据库");
                    try {
                        DaoManager.getInstance().getLoginLogDao().insert(report.toJson(), System.currentTimeMillis());
                    } catch (Throwable th) {
                        Logger.error(th);
                    }
                    AppMethodBeat.o(366);
                }
            });
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(445);
    }

    public static void logValue(Object obj, String str, String str2) {
        AppMethodBeat.i(440);
        try {
            LoginReport report = LoginReport.of("", 0, 0, false, String.valueOf(obj), "", System.currentTimeMillis(), str);
            report.setScene(str2);
            uploadLog(report);
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(440);
    }

    public static void logEvent(String str) {
        AppMethodBeat.i(443);
        try {
            uploadLog(LoginReport.forOpenAuthPage(LoginUtils.getOperatorName(AppInfoProvider.getInstance().getOperator()), AppInfoProvider.getInstance().getOperator(), AppInfoProvider.getInstance().getStage(), true, "", str, System.currentTimeMillis(), ""));
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(443);
    }

    // Uploads the queued logs one at a time, continuing from each upload's callback
    public static void uploadPending(final List<LoginLog> list) {
        AppMethodBeat.i(447);
        try {
            if (list == null || list.isEmpty()) {
                Logger.debug((Object) "当前队列没有剩余日志，任务结束");
                AppMethodBeat.o(447);
                return;
            }
            Logger.debug((Object) ("" + list.size() + ""));
            final LoginLog loginLog = list.remove(0);
            if (loginLog.isExpired()) {
                Logger.debug((Object) "当前日志已经过期,直接删除");
                deleteRecord(loginLog);
                uploadPending(list);
            } else {
                HttpManager.getInstance().uploadLog(loginLog.getLog(), new BaseCallback() {
                    @Override
                    public void onSuccess(GYResponse response) {
                        AppMethodBeat.i(783);
                        Logger.debug((Object) "日志上传成功，准备删除本地记录，继续上传剩余日志");
                        deleteRecord(loginLog);
                        uploadPending(list);
                        AppMethodBeat.o(783);
                    }

                    @Override
                    public void onFailure(GYResponse response) {
                        AppMethodBeat.i(784);
                        Logger.debug((Object) "日志上传失败，继续上传剩余日志");
                        uploadPending(list);
                        AppMethodBeat.o(784);
                    }
                });
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(447);
    }

    public static void logEventWithFlag(boolean z, Object obj, String str, String str2) {
        AppMethodBeat.i(441);
        try {
            uploadLog(LoginReport.forPreLogin(LoginUtils.getOperatorName(AppInfoProvider.getInstance().getOperator()), AppInfoProvider.getInstance().getOperator(), AppInfoProvider.getInstance().getStage(), z, String.valueOf(obj), str, System.currentTimeMillis(), str2));
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(441);
    }

    private static void deleteRecord(LoginLog loginLog) {
        AppMethodBeat.i(448);
        try {
            DaoManager.getInstance().getLoginLogDao().deleteById(loginLog.getLogId());
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(448);
    }

    public static void logEventTagged(String str) {
        AppMethodBeat.i(444);
        try {
            uploadLog(LoginReport.forClickOnLogin(LoginUtils.getOperatorName(AppInfoProvider.getInstance().getOperator()), AppInfoProvider.getInstance().getOperator(), AppInfoProvider.getInstance().getStage(), true, "", str, System.currentTimeMillis(), ""));
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(444);
    }

    public static void logEventTaggedWithFlag(boolean z, Object obj, String str, String str2) {
        AppMethodBeat.i(442);
        try {
            uploadLog(LoginReport.forELogin(LoginUtils.getOperatorName(AppInfoProvider.getInstance().getOperator()), AppInfoProvider.getInstance().getOperator(), AppInfoProvider.getInstance().getStage(), z, String.valueOf(obj), str, System.currentTimeMillis(), str2));
        } catch (Throwable th) {
            Logger.error(th);
        }
        AppMethodBeat.o(442);
    }
}
