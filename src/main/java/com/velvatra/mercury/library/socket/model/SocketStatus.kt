package com.velvatra.mercury.library.socket.model

/** State of the tunnel's TCP channel. */
enum class SocketStatus { ACTIVE, INACTIVE }
