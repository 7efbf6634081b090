package com.velvatra.sona.component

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

    fun <T> acquire(type: Class<T>): T? = provider?.acquire(type)

    override fun assembling() {}

    override fun dispatchMessage(command: ComponentMessage, data: Any?) {
        dispatcher?.dispatchMessage(command, data)
    }

    override fun unAssembling() {}
}
