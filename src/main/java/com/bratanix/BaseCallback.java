package com.bratanix;

/**
 * 基础回调接口类，定义了基础回调接口
 */
public interface BaseCallback {

    /**
     * 接口调用成功会回调此方法
     *
     * @param response {@link GYResponse}
     */
    void onSuccess(GYResponse response);

    /**
     * 接口调用失败会回调此方法
     *
     * @param response {@link GYResponse}
     */
    void onFailure(GYResponse response);
}
