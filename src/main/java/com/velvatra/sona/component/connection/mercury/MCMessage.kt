/*
 * Value holder pairing a session id and message type with raw payload bytes.
 */
package com.velvatra.sona.component.connection.mercury

data class MCMessage(val sessionId: String, val messageType: MCMessageType, val message: ByteArray)
