/*
 * Obtains the GameComponent from ComponentLocator, attaches the given RoomDriver to it as message
 * dispatcher and provider, and returns it, or null if the locator had none.
 */
package app.component

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.game.GameComponent
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.driver.ComponentLocator
import com.velvatra.sona.driver.ComponentProvider

class GameComponentFactory : ComponentProvider.Factory {
    override fun create(roomDriver: RoomDriver): BaseComponent? {
        AppMethodBeat.i(18578)
        val component = ComponentLocator.getComponent(GameComponent::class.java)
        if (component != null) {
            // The dispatcher is set before the provider; a null lookup skips both.
            component.setMessageDispatcher(roomDriver)
        }
        if (component != null) {
            component.setProvider(roomDriver)
        }
        AppMethodBeat.o(18578)
        return component
    }
}
