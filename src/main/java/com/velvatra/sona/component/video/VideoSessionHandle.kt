/*
 * Handle exposing a session's string id and a close operation.
 */
package com.velvatra.sona.component.video

interface VideoSessionHandle {

    val sessionId: String

    fun close()

}
