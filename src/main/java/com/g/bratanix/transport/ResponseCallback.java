/*
 * Receives request outcomes; only onSuccess must be implemented.
 */
package com.g.bratanix.transport;

import android.util.Log;

import com.g.bratanix.util.Logger;
import gy.runtime.CloudCallbacks;

/**
 * 请求回调
 */
public abstract class ResponseCallback {


    /**
     * 成功回调
     */
    public abstract void onSuccess(String data);

    /**
     * 返回码回调
     */
    public void onResponseCode(int responseCode) {
        Logger.d("response code:" + responseCode);
    }

    /**
     * 失败回调
     */
    public void onException(Exception e) {
        // The default also reports error 10006 to CloudCallbacks, so overrides that skip super
        // drop that report.
        Logger.e("exception:"+ Log.getStackTraceString(e));
        CloudCallbacks.getInstance().onError(10006,"网络请求异常");
    }
}
