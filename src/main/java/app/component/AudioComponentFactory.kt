/*
 * Obtains the AudioComponent from ComponentLocator and hands the given RoomDriver to it as message
 * dispatcher and provider, returning null when the locator has no such component.
 */
package app.component

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.driver.ComponentLocator
import com.velvatra.sona.driver.ComponentProvider

class AudioComponentFactory : ComponentProvider.Factory {
    override fun create(roomDriver: RoomDriver): BaseComponent? {
        AppMethodBeat.i(18576)
        val component = ComponentLocator.getComponent(AudioComponent::class.java)
        if (component != null) {
            // Both setters receive the same RoomDriver; a null lookup skips both and the null is
            // returned as is.
            component.setMessageDispatcher(roomDriver)
        }
        if (component != null) {
            component.setProvider(roomDriver)
        }
        AppMethodBeat.o(18576)
        return component
    }
}
