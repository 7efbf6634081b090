package app.deviceinfo;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gy.runtime.GyRuntimeInfo;

/**
 * What the one-key login SDK code reports about this device (DeviceInfoProvider collects it once):
 * hardware ids, the SDK's device id (gtDid, DeviceIdManager), the user id it is tied to, and the
 * sensor check (SensorMonitor). toJson is the "device" object of CommonRequest.
 */
public class DeviceInfo {
    String mac;
    String masterImei;
    String androidId;
    private String gtDid;
    private String androidAdId;
    private JSONArray sensorData;

    public String getMac() { return mac; }
    public String getMasterImei() { return masterImei; }
    public String getAndroidId() { return androidId; }
    public String getGtDid() { return gtDid; }
    public void setGtDid(String gtDid) { this.gtDid = gtDid; }
    public void setAndroidAdId(String androidAdId) { this.androidAdId = androidAdId; }
    public void setSensorData(JSONArray sensorData) { this.sensorData = sensorData; }

    /** The SDK's cid and gyuid as it holds them now (kept by GyRuntimeInfo). */
    public String getCachedCid() { return GyRuntimeInfo.getCid(); }
    public String getCachedGyUid() { return GyRuntimeInfo.getGyUid(); }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("mac", mac);
            o.put("imei", masterImei);
            o.put("androidId", androidId);
            o.put("gtDid", gtDid);
            o.put("androidAdId", androidAdId);
            o.put("brand", Build.BRAND);
            o.put("model", Build.MODEL);
            o.put("osVersion", Build.VERSION.RELEASE);
            o.put("sensor", sensorData);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
