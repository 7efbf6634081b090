package app.deviceinfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The host app as the one-key login SDK code reports it: the "appInfo" object of CommonRequest. */
public class AppInfo2 {
    private final String packageName;
    private final String versionName;
    private final long versionCode;
    private final String appName;

    public AppInfo2(String packageName, String versionName, long versionCode, String appName) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appName = appName;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("packageName", packageName);
            o.put("versionName", versionName);
            o.put("versionCode", versionCode);
            o.put("appName", appName);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
