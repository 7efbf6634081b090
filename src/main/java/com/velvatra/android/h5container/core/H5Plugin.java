package com.velvatra.android.h5container.core;

import android.content.Intent;

import com.velvatra.android.h5container.web.RenbeTorContext;

/**
 *
 * H5与native交互的处理器
 */
public interface H5Plugin {

    /**
     * 处理H5触发的事件
     *
     * @param event 事件
     */
    void handleEvent(RenbeTorContext bridgeContext, H5Event event);

    /**
     * 声明 H5 事件订阅
     *
     * @param subscriptions 事件订阅实例
     */
    void onPrepare(EventSubscriptions subscriptions);

    /**
     * 初始化完毕
     *
     * @param context H5 容器实例
     */
    void onInitialize(H5Context context);

    /**
     * H5 页面事件回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回传结果
     */
    void onResult(int requestCode, int resultCode, Intent data);

}
