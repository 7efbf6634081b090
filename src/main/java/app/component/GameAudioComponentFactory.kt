/*
 * Obtains the GameAudioComponent from ComponentLocator and, when one exists, sets the given
 * RoomDriver as its message dispatcher and then as its provider; otherwise it returns null.
 */
package app.component

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.audio.GameAudioComponent
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.driver.ComponentLocator
import com.velvatra.sona.driver.ComponentProvider

class GameAudioComponentFactory : ComponentProvider.Factory {
    override fun create(roomDriver: RoomDriver): BaseComponent? {
        AppMethodBeat.i(18577)
        val component = ComponentLocator.getComponent(GameAudioComponent::class.java)
        if (component != null) {
            // The two null checks test the same value, so either both setters run or neither does.
            component.setMessageDispatcher(roomDriver)
        }
        if (component != null) {
            component.setProvider(roomDriver)
        }
        AppMethodBeat.o(18577)
        return component
    }
}
