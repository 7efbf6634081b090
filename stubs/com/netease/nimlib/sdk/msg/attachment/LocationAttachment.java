package com.netease.nimlib.sdk.msg.attachment;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class LocationAttachment implements MsgAttachment {
    private double latitude, longitude;
    private String address;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    @Override
    public String toJson(boolean send) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("lat", latitude);
        m.put("lng", longitude);
        m.put("title", address);
        return new org.json.JSONObject(m).toString();
    }
}
