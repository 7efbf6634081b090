/*
 * Picks the video component from the room's AudienceConfig: an audience gets a
 * VideoPlayerComponent and everyone else a VideoComponent, both obtained from ComponentLocator and
 * wired to the RoomDriver as message dispatcher and provider.
 */
package app.component

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.driver.ComponentLocator
import com.velvatra.sona.driver.ComponentProvider

import app.plugin.config.AudienceConfig

class VideoComponentFactory : ComponentProvider.Factory {
    override fun create(roomDriver: RoomDriver): BaseComponent? {
        AppMethodBeat.i(18600)
        val config = roomDriver.services.acquire(AudienceConfig::class.java)
        // This stays null unless a config is found, so a driver without AudienceConfig yields no
        // video component at all rather than a default one.
        var component: BaseComponent? = null
        if (config != null) {
            if (config.isAudience) {
                component = ComponentLocator.getComponent(VideoPlayerComponent::class.java)
            } else {
                component = ComponentLocator.getComponent(VideoComponent::class.java)
            }
            if (component != null) {
                component.setMessageDispatcher(roomDriver)
            }
            if (component != null) {
                component.setProvider(roomDriver)
            }
        }
        AppMethodBeat.o(18600)
        return component
    }
}
