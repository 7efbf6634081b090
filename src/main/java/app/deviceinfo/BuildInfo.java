package app.deviceinfo;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The build part of DeviceInfo (brand, model, OS version); lite requests leave it out. */
public class BuildInfo {
    void writeTo(JSONObject o) throws JSONException {
        o.put("brand", Build.BRAND);
        o.put("model", Build.MODEL);
        o.put("osVersion", Build.VERSION.RELEASE);
    }
}
