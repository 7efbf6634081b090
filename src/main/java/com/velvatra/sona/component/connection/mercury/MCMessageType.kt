package com.velvatra.sona.component.connection.mercury

/** How a Mercury room message came: as a room message or as a signal (a command). */
enum class MCMessageType { MESSAGE, SIGNAL }
