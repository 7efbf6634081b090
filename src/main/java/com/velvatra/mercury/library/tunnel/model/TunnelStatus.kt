package com.velvatra.mercury.library.tunnel.model

/** State of the Mercury tunnel, from idle to handshake done. */
enum class TunnelStatus { IDLE, CONNECTED, HANDSHAKE_SUCCESS, DISCONNECT }
