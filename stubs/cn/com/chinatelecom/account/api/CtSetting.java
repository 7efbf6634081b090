package cn.com.chinatelecom.account.api;

/** Stand-in for the China Telecom one-key login SDK's request timeouts (milliseconds); no request is made here, so none is kept. */
public class CtSetting {
    public void setConnTimeout(int connTimeout) { }
    public void setReadTimeout(int readTimeout) { }
    public void setTotalTimeout(int totalTimeout) { }
}
