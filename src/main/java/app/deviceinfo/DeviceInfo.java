package app.deviceinfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gy.runtime.GyRuntimeInfo;

/**
 * What the one-key login SDK code reports about this device (DeviceInfoProvider collects it once):
 * hardware ids, the SDK's device id (gtDid, DeviceIdManager), the user id it is tied to, and the
 * sensor check (SensorMonitor). toJson is the "device" object of CommonRequest.
 */
public class DeviceInfo implements Cloneable {
    String mac;
    String masterImei;
    String androidId;
    private String gtDid;
    private String androidAdId;
    private JSONArray sensorData;
    private BuildInfo buildInfo = new BuildInfo();
    private JSONArray apps;
    private JSONObject systemProperties;
    private JSONObject blueToothInfo;
    private String deviceTag;

    public String getMac() { return mac; }
    public String getMasterImei() { return masterImei; }
    public String getAndroidId() { return androidId; }
    public String getGtDid() { return gtDid; }
    public void setGtDid(String gtDid) { this.gtDid = gtDid; }
    public void setAndroidAdId(String androidAdId) { this.androidAdId = androidAdId; }
    public void setSensorData(JSONArray sensorData) { this.sensorData = sensorData; }
    public void setBuildInfo(BuildInfo buildInfo) { this.buildInfo = buildInfo; }
    public void setApps(JSONArray apps) { this.apps = apps; }
    public void setSystemProperties(JSONObject systemProperties) { this.systemProperties = systemProperties; }
    public void setBlueToothInfo(JSONObject blueToothInfo) { this.blueToothInfo = blueToothInfo; }
    public void setDeviceTag(String deviceTag) { this.deviceTag = deviceTag; }

    /** A shallow copy, so a request can leave fields out without changing the cached one. */
    @Override
    public DeviceInfo clone() {
        try {
            return (DeviceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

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
            if (buildInfo != null) {
                buildInfo.writeTo(o);
            }
            o.put("apps", apps);
            o.put("systemProperties", systemProperties);
            o.put("blueTooth", blueToothInfo);
            o.put("deviceTag", deviceTag);
            o.put("sensor", sensorData);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
