/*
 * Holds one message: an optional body, a command code and optional extension headers.
 */
package com.velvatra.mercury.library.tunnel.model

import app.net.protocol.ExtendHeader

data class MercuryMessage(val body: ByteArray?, val command: Int, val extendHeaders: List<ExtendHeader>?)
