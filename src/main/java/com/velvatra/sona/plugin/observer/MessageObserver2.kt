/*
 * Observer contract with one callback that receives a plain string message.
 */
package com.velvatra.sona.plugin.observer

interface MessageObserver2 : BaseObserver {
    fun onMessage(message: String)
}
