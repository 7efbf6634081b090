/*
 * Holds the device-level and app-level base information that the other request payloads embed, and
 * turns it into a JSONObject. Instances come from create or createWithUmc. The request classes
 * call toJson and nest the result under their "baseInfo" key.
 */
package payload;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import app.deviceinfo.AppInfo2;
import app.deviceinfo.DeviceInfo;
import gy.runtime.GyRuntimeInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础信息
 */
public class CommonRequest {
    private String cid;
    private String deviceId;
    private String appid;
    private DeviceInfo deviceInfo;
    private AppInfo2 appInfo;
    /**
     * Optional map; when it is null, toJson leaves out the whole "umc" block, hasUmc included.
     */
    private Map<String, ?> umcData;
    private boolean hasUmc;
    private JSONArray sensorData;

    /**
     * Equivalent to createWithUmc with no umc map, hasUmc false and no sensor data.
     */
    public static CommonRequest create(String appid, String cid, DeviceInfo deviceInfo, AppInfo2 appInfo) {
        AppMethodBeat.i(8839);
        CommonRequest result = createWithUmc(appid, cid, deviceInfo, appInfo, null, false, null);
        AppMethodBeat.o(8839);
        return result;
    }

    /**
     * The setters run in order inside a try that swallows every exception. If deviceInfo is null,
     * getGtDid throws after appid, cid, appInfo and deviceInfo are set. deviceId, umcData, hasUmc
     * and sensorData then keep their defaults (null, null, false, null), and the partly filled
     * request is returned without any log.
     */
    public static CommonRequest createWithUmc(String appid, String cid, DeviceInfo deviceInfo, AppInfo2 appInfo, Map<String, ?> umcData, boolean hasUmc, JSONArray sensorData) {
        AppMethodBeat.i(8840);
        CommonRequest request = new CommonRequest();
        try {
            request.setAppid(appid);
            request.setCid(cid);
            request.setAppInfo(appInfo);
            request.setDeviceInfo(deviceInfo);
            request.setDeviceId(deviceInfo.getGtDid());
            request.setUmcData(umcData);
            request.setHasUmc(hasUmc);
            request.setSensorData(sensorData);
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(8840);
        return request;
    }

    public JSONObject toJson() {
        AppMethodBeat.i(8836);
        JSONObject result = new JSONObject();
        try {
            if (umcData != null) {
                JSONObject umcJson = new JSONObject();
                // The map is wrapped in a new JSONObject at serialization time, so the block
                // reflects the map's contents when toJson runs.
                umcJson.put("umcData", new JSONObject(umcData));
                umcJson.put("hasUmc", hasUmc);
                result.put("umc", umcJson);
            }
            result.put("deviceId", deviceId);
            result.put("appid", appid);
            result.put("cid", cid);
            result.put("phoneType", "android");
            // appInfo and deviceInfo must be non-null. Otherwise the NullPointerException is
            // caught below, and the object keeps only the keys added before it: umc, deviceId,
            // appid, cid and phoneType.
            result.put("appInfo", appInfo.toJson());
            result.put("device", deviceInfo.toJson());
            // Sensor data is added only when GyRuntimeInfo reports both proxy and SMS disabled; a
            // null sensorData drops the key even then.
            if (!GyRuntimeInfo.isProxyEnabled() && !GyRuntimeInfo.isSmsEnabled()) {
                result.put("sensor", sensorData);
            }
        } catch (Exception e) {
            Logger.logTagged("", e.toString());
        }
        AppMethodBeat.o(8836);
        return result;
    }

    public void setAppInfo(AppInfo2 appInfo) {
        this.appInfo = appInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setUmcData(Map<String, ?> umcData) {
        this.umcData = umcData;
    }

    public void setSensorData(JSONArray sensorData) {
        this.sensorData = sensorData;
    }

    public void setHasUmc(boolean hasUmc) {
        this.hasUmc = hasUmc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
