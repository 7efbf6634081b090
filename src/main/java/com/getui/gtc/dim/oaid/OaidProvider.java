package com.getui.gtc.dim.oaid;

import android.content.Context;

/**
 * One OAID source per device type; isSupported checks availability, isReady prepares the
 * connection, and getOaid reads the value.
 */
interface OaidProvider {

    /**
     * 是否支持该终端的OA
     *
     * @param context 上下文
     * @return 是否支持
     */
    boolean isSupported(Context context);

    /**
     * 获取OAID
     *
     * @param context 上下文
     * @return OAID
     */
    String getOaid(Context context);

    /**
     * 调用OA服务，检查是否具备使用OAID的基本条件
     *
     * @param context 上下文
     * @return 是否具备使用OAID的基本条件
     */
    boolean isReady(Context context);
}
