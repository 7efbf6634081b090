package app.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;

import com.g.bratanix.util.Logger;

import gy.runtime.GyRuntimeInfo;

/**
 * What the one-key login code asks of the host app: whether it is a debug build, the carrier of the
 * SIM (1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown), the login stage reported with
 * the logs, and the user's clicks on the carrier's clause links.
 */
public class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();
    private int stage;

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    public boolean isDebuggable() {
        Context context = GyRuntimeInfo.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public int getOperator() {
        Context context = GyRuntimeInfo.getAppContext();
        if (context == null) return 0;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) return 0;
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008": return 1;
            case "46001": case "46006": case "46009": return 2;
            case "46003": case "46005": case "46011": return 3;
            default: return 0;
        }
    }

    public int getNewOperatorType() {
        return getOperator();
    }

    public int getStage() {
        return stage;
    }

    public void onClauseClicked(String text, String link) {
        Logger.logInfoTagged("AppInfoProvider", "clause clicked: " + text + " " + link);
    }
}
