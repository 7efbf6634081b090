/*
 * Abstract base for room delegates: subclasses handle component messages and name their plugin
 * type, and release() runs the inherited clear().
 */
package com.velvatra.sona.delegate

import app.share.subscriber.DisposableManager
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.plugin.entity.PluginEnum

/**
 * 代理基类
 */
abstract class BaseDelegate : DisposableManager() {
    abstract fun onComponentMessage(type: ComponentMessage?, message: Any?)
    abstract fun getPluginType(): PluginEnum


    open fun release() {
        clear()
    }
}
