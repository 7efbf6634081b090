package com.velvatra.android.h5container.core;

import android.content.Intent;

/**
 *
 * H5 页面事件回调
 */
public interface ActivityResultListener
{
    /**
     * 回调方法
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 回调结果
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
