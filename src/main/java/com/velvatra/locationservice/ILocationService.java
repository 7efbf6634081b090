/*
 * Location provider contract resolved through ARouter as an IProvider: request or listen for
 * fixes, read the last fix, and query whether locating is in progress.
 */
package com.velvatra.locationservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 定位接口
 */
public interface ILocationService extends IProvider{
    /**
     * 请求定位，如果之前没有定位完成，立即返回，如果在定位则添加定位回调
     */
    void requestLocation(LocationListener l);

    /**
     * 添加定位listener, 不会重新发起定位
     */
    void addLocationListener(LocationListener l);

    /**
     * 移除定位listener
     */
    void removeLocationListener(LocationListener l);

    /**
     * 返回最后一次定位信息
     */
    Location getLocation();

    /**
     * 是否在定位中
     */
    boolean isLocating();

    /**
     * Default does nothing, so implementers need not override it.
     */
    default void onLocation(Location l){}

}
