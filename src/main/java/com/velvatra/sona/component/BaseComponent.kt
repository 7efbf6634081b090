/*
 * Routes a component's data access through the ComponentProvider it is given and its messages
 * through the MessageDispatcher it is given. Both are set from outside and may be replaced or
 * nulled at any time.
 */
package com.velvatra.sona.component

import com.velvatra.pattern.Observable2
import com.velvatra.sona.driver.ComponentProvider
import com.velvatra.sona.driver.MessageDispatcher

/** Base of a room component: it reads the room's data from its provider and reports to its dispatcher. */
abstract class BaseComponent : ComponentLifecycle {
    private var dispatcher: MessageDispatcher? = null
    private var provider: ComponentProvider? = null

    fun setMessageDispatcher(dispatcher: MessageDispatcher?) {
        this.dispatcher = dispatcher
    }

    fun setProvider(provider: ComponentProvider?) {
        this.provider = provider
    }

    /**
     * With no provider set, acquire and observe return null, and provide and remove do nothing.
     */
    open fun <T> acquire(type: Class<T>): T? = provider?.acquire(type)

    open fun provide(data: Any) {
        provider?.provide(data)
    }

    open fun remove(type: Class<*>) {
        provider?.remove(type)
    }

    open fun <T> observe(type: Class<T>): Observable2<T>? = provider?.observe(type)

    override fun assembling() {}

    /**
     * Dropped silently while no dispatcher is set.
     */
    override fun dispatchMessage(command: ComponentMessage, data: Any?) {
        dispatcher?.dispatchMessage(command, data)
    }

    override fun unAssembling() {}
}
