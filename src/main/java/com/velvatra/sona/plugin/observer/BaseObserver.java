package com.velvatra.sona.plugin.observer;

/**
 * 插件观察者的公共标记接口
 */
public interface BaseObserver {
}
