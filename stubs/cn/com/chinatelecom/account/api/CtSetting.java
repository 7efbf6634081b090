package cn.com.chinatelecom.account.api;

/** Stand-in for the China Telecom one-key login SDK's request timeouts (milliseconds). */
public class CtSetting {
    private int connTimeout, readTimeout, totalTimeout;

    public void setConnTimeout(int connTimeout) { this.connTimeout = connTimeout; }
    public void setReadTimeout(int readTimeout) { this.readTimeout = readTimeout; }
    public void setTotalTimeout(int totalTimeout) { this.totalTimeout = totalTimeout; }
}
