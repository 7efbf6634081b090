/*
 * Acts as the video-type plugin. A non-null audience config is passed to the room driver, and the
 * delegate returns itself so calls can be chained. Observer registration and component messages
 * are accepted but ignored.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.SimpleObserver
import app.plugin.config.AudienceConfig
import app.plugin.Plugin
import app.plugin.VideoTypePlugin

class VideoPluginDelegate(val roomDriver: RoomDriver) : BaseDelegate(), SimpleObserver, VideoTypePlugin {

    override fun getPluginType() = PluginEnum.VIDEO_TYPE

    override fun withConfig(config: AudienceConfig?): Plugin<AudienceConfig, SimpleObserver> {
        // A null config is skipped, so the driver keeps whatever config it was given before.
        if (config != null) {
            roomDriver.provide(config)
        }
        return this
    }

    override fun addObserver(newObserver: SimpleObserver?) {

    }

    override fun onComponentMessage(msgType: ComponentMessage?, message: Any?) {
    }

}
