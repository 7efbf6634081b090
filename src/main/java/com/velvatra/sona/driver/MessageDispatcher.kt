/*
 * Contract for sending a typed component message with an optional payload of any type.
 */
package com.velvatra.sona.driver

import com.velvatra.sona.component.ComponentMessage

interface MessageDispatcher {

    fun dispatchMessage(msgType: ComponentMessage, message: Any?)

}
