package cn.com.chinatelecom.account.api;

/** Stand-in for the China Telecom one-key login SDK's result callback (a JSON string). */
public interface ResultListener {
    void onResult(String result);
}
