/*
 * Obtains the VideoChatComponent from ComponentLocator and wires the given RoomDriver into it as
 * message dispatcher and provider; when the locator returns null, nothing is wired and null is
 * returned.
 */
package app.component

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.videochat.VideoChatComponent
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.driver.ComponentLocator
import com.velvatra.sona.driver.ComponentProvider

class VideoChatComponentFactory : ComponentProvider.Factory {
    override fun create(roomDriver: RoomDriver): BaseComponent? {
        AppMethodBeat.i(18596)
        val component = ComponentLocator.getComponent(VideoChatComponent::class.java)
        if (component != null) {
            // The same driver instance serves both roles for this component.
            component.setMessageDispatcher(roomDriver)
        }
        if (component != null) {
            component.setProvider(roomDriver)
        }
        AppMethodBeat.o(18596)
        return component
    }
}
